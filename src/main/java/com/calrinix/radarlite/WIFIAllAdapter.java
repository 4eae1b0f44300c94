/*
 * Fills list rows for known Wi-Fi networks with BSSID and SSID under a fixed icon, leaving the
 * frequency and level fields blank.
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

public class WIFIAllAdapter extends ArrayAdapter<Wifi> {

	Context context;
	int layoutResourceId;
	ArrayList<Wifi> data = null;

	public WIFIAllAdapter(Context context, int layoutResourceId, ArrayList<Wifi> data) {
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
			// ClassCastException when a new row is inflated.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new WIFIHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.wifi_list_image_alldevices);
			holder.bssid_tv = (TextView) row.findViewById(R.id.wifi_list_bssid_alldevices);
			holder.ssid_tv = (TextView) row
					.findViewById(R.id.wifi_list_name_alldevices);
			holder.frequency_tv = (TextView) row.findViewById(R.id.wifi_list_frequency_alldevices);
			holder.level_tv = (TextView) row.findViewById(R.id.wifi_list_level_alldevices);

			// The tag keeps the looked-up views, so a recycled row skips findViewById.
			row.setTag(holder);
		} else {
			holder = (WIFIHolder) row.getTag();
		}

		// This adapter uses only BSSID and SSID. Frequency and level are set to a single space
		// rather than filled from the Wifi object, and the icon is the same for every row.
		Wifi w = data.get(position);
		holder.imgIcon.setImageResource(R.drawable.wifi_white);
		holder.bssid_tv.setText(w.bssid_w );
		holder.ssid_tv.setText(w.ssid_w );
		holder.frequency_tv.setText(" ");
		holder.level_tv.setText(" ");

	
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
