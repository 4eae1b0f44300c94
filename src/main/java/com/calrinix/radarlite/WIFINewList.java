/*
 * Scans for WiFi networks and shows the results as rows. onCreate registers mReceiver for finished
 * scans before starting the first scan, and onDestroy unregisters it. Each broadcast replaces the
 * whole list with the current scan results. Tapping a row sends that network's fields to
 * WIFIRememberDetail, and the menu either starts a new scan or opens the stored-network list.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the WiFi networks of the last scan. Tapping a row opens WIFIRememberDetail for it.
 */
public class WIFINewList extends Activity {

	private WifiManager wifi;
	private ListView listView1;

	WIFIAdapter adapter;
	/**
	 * This is the adapter's backing list: the receiver fills it and the click listener reads it by
	 * position.
	 */
	ArrayList<Wifi> listItems;

	private AdapterView.OnItemClickListener mWifiClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			Wifi w = listItems.get(position);
			Intent detail = new Intent(WIFINewList.this, WIFIRememberDetail.class);
			// WIFIRememberDetail reads every value as a string.
			detail.putExtra("ssid", w.ssid_w);
			detail.putExtra("bssid", w.bssid_w);
			detail.putExtra("level", Integer.toString(w.level_w));
			detail.putExtra("frequency", Integer.toString(w.freq_w));
			detail.putExtra("capabilities", w.capabilities);
			startActivity(detail);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_new_list);

		listItems = new ArrayList<Wifi>();
		adapter = new WIFIAdapter(this, R.layout.wifi_list_row, listItems);

		listView1 = (ListView) findViewById(R.id.new_wifi_list);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(mWifiClickListener);

		wifi = (WifiManager) getSystemService(WIFI_SERVICE);

		// Results arrive later through mReceiver, once the scan has finished.
		registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		doScan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stays registered for the
		// activity's whole life.
		this.unregisterReceiver(mReceiver);
	}

	private void doScan() {
		// With WiFi off no scan starts, and the list keeps whatever the last scan gave.
		if (wifi.isWifiEnabled()) {
			wifi.startScan();
		} else {
			Toast.makeText(this, "WiFi not enabled", Toast.LENGTH_SHORT).show();
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each result set replaces the previous one rather than adding to it, so networks from
			// an earlier scan are not repeated.
			adapter.clear();
			List<ScanResult> results = wifi.getScanResults();
			for (ScanResult r : results) {
				Wifi w = new Wifi(r.BSSID, r.SSID, r.frequency, r.level, 0);
				w.capabilities = r.capabilities;
				listItems.add(w);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wifinew, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.wifiscan:
			doScan();
			return true;
		case R.id.wifilist:
			startActivity(new Intent(this, WIFIList.class));
			return true;
		// Other items return false so the framework handles them.
		default:
			return false;
		}
	}
}
