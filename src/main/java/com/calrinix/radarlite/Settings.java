/*
 * Shows two toggle buttons that mirror and switch the device's Bluetooth and Wi-Fi radios.
 * onResume reads the current radio state into each toggle, and the click listeners push the
 * toggle's new state back to the radio.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

public class Settings extends Activity{

	ToggleButton b;
	ToggleButton w;
	WifiManager wifi;
	private BluetoothAdapter m_bluetoothAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appsettings);
		b = (ToggleButton) findViewById(R.id.toggleBluetooth);
		w = (ToggleButton) findViewById(R.id.togglewifi);
		m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		wifi = (WifiManager)getSystemService(WIFI_SERVICE);
	}

	/**
	 * The toggles are re-read on every resume, so radio changes made while this screen was paused
	 * show up. The listeners are also re-attached here, each replacing the one set before.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(m_bluetoothAdapter.isEnabled()){
			b.setChecked(true);
		}
		else b.setChecked(false);
		
		if(wifi.isWifiEnabled()){
			w.setChecked(true);
		}
		else w.setChecked(false);
		
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time onClick runs, isChecked already holds the toggled value. enable and
				// disable only start the change, and the radio switches over asynchronously.
				if(b.isChecked()){
					m_bluetoothAdapter.enable();
				}
				else {
					m_bluetoothAdapter.disable();
				}
			}
		});
		
		w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(w.isChecked()){
					wifi.setWifiEnabled(true);
				}
				else
					wifi.setWifiEnabled(false);
			}
		});
	}
	
}
