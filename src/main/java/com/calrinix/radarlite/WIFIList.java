/*
 * Rebuilds the list of stored networks from RadarDatabase every time the screen resumes, and hands
 * the chosen network's BSSID to the detail screen. listItems backs the adapter, so onResume fills
 * it directly and then notifies. The click listener reads the same list by position, which matches
 * the row order.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists every WiFi network stored in the database. Tapping a row opens WIFIFulllistDetail for that
 * network.
 */
public class WIFIList extends Activity {

	WIFIAllAdapter adapter;
	ArrayList<Wifi> listItems;
	private ListView listView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wifi_all_devices);
		// This list goes to the adapter, which works on it directly, so clear and add on either
		// side stay in step.
		listItems = new ArrayList<Wifi>();
		adapter = new WIFIAllAdapter(this, R.layout.wifi_list_row_alldevices, listItems);
		listView1 = (ListView) findViewById(R.id.full_wifilist);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(mWifiClickListener);
	}

	private AdapterView.OnItemClickListener mWifiClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			Intent detailIntent = new Intent(WIFIList.this, WIFIFulllistDetail.class);
			// The position indexes listItems, the list the rows were drawn from.
			detailIntent.putExtra("bssid", listItems.get(position).bssid_w);
			startActivity(detailIntent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first stops rows from doubling each time the screen returns, and a network
		// saved elsewhere shows up on return.
		adapter.clear();

		RadarDatabase db = new RadarDatabase(this);
		db.open();
		Cursor c = db.getAllWifi();
		// An empty table shows a "No device found" dialog instead of list rows.
		if (c.getCount() != 0) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Wifi w = new Wifi();
				w.bssid_w = c.getString(c.getColumnIndex(RadarDatabase.BSSID));
				w.ssid_w = c.getString(c.getColumnIndex(RadarDatabase.SSID));
				listItems.add(w);
				c.moveToNext();
			}
			adapter.notifyDataSetChanged();
		}
		else {
			BTList.showNoDeviceFound(this);
		}
		c.close();
		db.close();
	}
}
