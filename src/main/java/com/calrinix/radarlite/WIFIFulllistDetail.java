/*
 * Loads everything about one stored network from RadarDatabase in onCreate, keyed by the bssid
 * extra, and then shows it. Three queries fill the screen: the network row gives the name and the
 * saved place, the capabilities row is optional, and every reading becomes a WIFIHistory for
 * WIFIHistoryAdapter. The database is closed before any view is touched, so the info dialog later
 * works only from the copied fields.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One stored network: its name, an info dialog with BSSID, capabilities and the place it was saved
 * at, and the list of its saved readings.
 */
public class WIFIFulllistDetail extends Activity {

	WIFIHistoryAdapter adapter;
	ArrayList<WIFIHistory> listItems;
	private ListView listView1;
	/**
	 * Only capabilities starts as an empty string, and it keeps that value when no capabilities
	 * row exists; the other three are always assigned in onCreate.
	 */
	private String bssid, ssid, location, capabilities = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_main_tab);

		// The extra is a precondition: getExtras() and every query below need the bssid that
		// WIFIList puts in.
		bssid = getIntent().getExtras().getString("bssid");

		RadarDatabase db = new RadarDatabase(this);
		db.open();
		Cursor c1 = db.getWifi(bssid);
		// Only the first matching network row is read for the name and the place.
		c1.moveToFirst();
		ssid = c1.getString(c1.getColumnIndex(RadarDatabase.SSID));
		location = c1.getString(c1.getColumnIndex(RadarDatabase.WLNAME));
		c1.close();

		Cursor c2 = db.getCapabilities(bssid);
		// A network with no capabilities row leaves the field empty in the info dialog.
		if (c2.moveToFirst())
			capabilities = c2.getString(c2.getColumnIndex(RadarDatabase.CAPABILITIES));
		c2.close();

		listItems = new ArrayList<WIFIHistory>();
		Cursor c3 = db.getWifiInstance(bssid);
		// With no readings, the cursor is already after its last row, so the loop never runs and
		// the list stays empty.
		c3.moveToFirst();
		while (!c3.isAfterLast()) {
			// The level is stored as text.
			int level = Integer.parseInt(c3.getString(c3.getColumnIndex(RadarDatabase.LEVEL)));
			listItems.add(new WIFIHistory(level, c3.getString(c3.getColumnIndex(RadarDatabase.DATETIME))));
			c3.moveToNext();
		}
		c3.close();
		// All three cursors are closed before the database, and nothing reads it after this point.
		db.close();

		TextView name = (TextView) findViewById(R.id.wifiname_tv_detail);
		name.setText(ssid);

		adapter = new WIFIHistoryAdapter(this, R.layout.wifi_list_row_history, listItems);
		listView1 = (ListView) findViewById(R.id.wifi_history_list);
		listView1.setAdapter(adapter);

		ImageView info = (ImageView) findViewById(R.id.wifi_metaInfo);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh dialog is built on every tap from the values copied in onCreate.
				final Dialog dialog = new Dialog(WIFIFulllistDetail.this);
				dialog.setContentView(R.layout.wifi_info_dialog);
				dialog.setTitle(ssid);
				dialog.setCancelable(true);

				// Made non-focusable so the fields show values but cannot be edited.
				EditText bssid_et = (EditText) dialog.findViewById(R.id.wifibssid_et_dialog);
				bssid_et.setText(bssid);
				bssid_et.setFocusable(false);

				EditText cap_et = (EditText) dialog.findViewById(R.id.wificap_et_dialog);
				cap_et.setText(capabilities);
				cap_et.setFocusable(false);

				EditText location_et = (EditText) dialog.findViewById(R.id.wifilocation_et_dialog);
				location_et.setText(location);
				location_et.setFocusable(false);

				dialog.show();
			}
		});
	}
}
