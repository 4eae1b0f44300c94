/*
 * Turns each WIFIHistory in the list into a row of the given layout. Recycled rows are reused
 * through a holder that keeps their three views.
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

/**
 * Draws the saved readings of one network: level and time, each row with the wifi icon.
 */
public class WIFIHistoryAdapter extends ArrayAdapter<WIFIHistory> {

	Context context;
	int layoutResourceId;
	/**
	 * The same list is passed to ArrayAdapter, so getView reads exactly the items the adapter
	 * counts.
	 */
	ArrayList<WIFIHistory> data = null;

	public WIFIHistoryAdapter(Context context, int layoutResourceId, ArrayList<WIFIHistory> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		WIFIHolder holder = null;
		// A new row is inflated and its views are looked up once. A recycled row takes the holder
		// stored in its tag, which skips findViewById.
		if (row == null) {
			// The context must be an Activity, or this cast fails.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new WIFIHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.wifi_signal_history_image);
			holder.level_tv = (TextView) row.findViewById(R.id.wifi_list_level_history);
			holder.time_tv = (TextView) row.findViewById(R.id.wifi_list_timedate);
			row.setTag(holder);
		}
		else {
			holder = (WIFIHolder) row.getTag();
		}

		WIFIHistory w = data.get(position);
		holder.imgIcon.setImageResource(R.drawable.wifi_white);
		// A level of -67, for example, is shown as "-67 dBm".
		holder.level_tv.setText("" + w.level_h + " dBm");
		holder.time_tv.setText(w.dateTime_h);
		return row;
	}

	static class WIFIHolder {
		ImageView imgIcon;
		TextView level_tv;
		TextView time_tv;
	}
}
