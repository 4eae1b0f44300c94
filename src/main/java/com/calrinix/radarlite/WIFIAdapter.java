/*
 * Fills list rows for scanned Wi-Fi networks from a list of Wifi objects, showing BSSID, SSID,
 * frequency and level, plus a signal icon chosen from the level.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class WIFIAdapter extends ArrayAdapter<Wifi> {

	Context context;
	int layoutResourceId;
	ArrayList<Wifi> data = null;

	public WIFIAdapter(Context context, int layoutResourceId, ArrayList<Wifi> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		WIFIHolder holder = null;

		if (row == null) {
			// Assumes the adapter's context is an Activity. Any other Context throws
			// ClassCastException on the first row that has to be inflated.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new WIFIHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.wifi_list_image);
			holder.bssid_tv = (TextView) row.findViewById(R.id.wifi_list_bssid);
			holder.ssid_tv = (TextView) row
					.findViewById(R.id.wifi_list_name);
			holder.frequency_tv = (TextView) row.findViewById(R.id.wifi_list_frequency);
			holder.level_tv = (TextView) row.findViewById(R.id.wifi_list_level);

			// Caching the looked-up views in the row's tag means a recycled row, when convertView
			// is non-null, skips findViewById.
			row.setTag(holder);
		} else {
			holder = (WIFIHolder) row.getTag();
		}

		Wifi w = data.get(position);
		// Picks an icon from the level in dBm using half-open bands. For example, -55 is not above
		// -48, but it is at most -48 and above -60, so it gets signal_3. Levels of -75 and below,
		// and any level above -20 such as -10, fall through to signal_1.
		if((w.level_w <= -20) && (w.level_w > -48))
			holder.imgIcon.setImageResource(R.drawable.signal_4);
		else if((w.level_w <= -48) && (w.level_w > -60))
			holder.imgIcon.setImageResource(R.drawable.signal_3);
		else if((w.level_w <= -60) && (w.level_w > -75))
			holder.imgIcon.setImageResource(R.drawable.signal_2);
		else
			holder.imgIcon.setImageResource(R.drawable.signal_1);
		holder.bssid_tv.setText(w.bssid_w );
		holder.ssid_tv.setText(w.ssid_w );
		// Appends unit labels to the raw numbers. Concatenating with "" turns the ints into text
		// for setText.
		holder.frequency_tv.setText(""+w.freq_w+" Hz");
		holder.level_tv.setText(""+w.level_w+" dBm");

	
		return row;
	}

	static class WIFIHolder {
		ImageView imgIcon;
		TextView bssid_tv;
		TextView ssid_tv;
		TextView frequency_tv;
		TextView level_tv;
	}
}
