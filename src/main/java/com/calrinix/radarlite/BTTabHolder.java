/*
 * Hosts the Bluetooth screen: a header with the local adapter's name above two tabs, PairedTab and
 * NewTab, each running its own activity. The options menu adds one entry that opens BTList.
 */
package com.calrinix.radarlite;

import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class BTTabHolder extends TabActivity {
	private BluetoothAdapter m_bluetoothAdapter; 
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bttabholder);
        
        
       //set bluetooth name
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		 
		TextView devicename = (TextView) findViewById(R.id.btname_bttabholder);
		
		// A null default adapter leaves the name blank; a disabled one also leaves it blank and
		// shows a toast.
		if (m_bluetoothAdapter != null)
		{
			if (m_bluetoothAdapter.isEnabled()) {
				devicename.setText(m_bluetoothAdapter.getName().toString());
			}
			else 
				{devicename.setText(" ");
				Toast.makeText(this, "Bluetooth not enabled", Toast.LENGTH_SHORT).show();
			}
		}
		else devicename.setText(" ");
        
		
		String label1 = "Paired";
		String label2 = "New";
		
		
		
		TabHost tabHost = getTabHost();

		// Tab for paired devices
		TabHost.TabSpec pairedspec = tabHost.newTabSpec(label1);
		// The same text serves as both the tab tag and the visible label.
		pairedspec.setIndicator(label1, getResources().getDrawable(R.drawable.icon_paired_tab));
		Intent paired = new Intent(this, PairedTab.class);
		// The tab's content is a whole activity, started from this intent.
		pairedspec.setContent(paired);
		

		// Tab for new devices
		TabHost.TabSpec newspec = tabHost.newTabSpec(label2);
		newspec.setIndicator(label2, getResources().getDrawable(R.drawable.icon_new_tab));
		Intent newDevices = new Intent(this, NewTab.class);
		newspec.setContent(newDevices);

		// Adding all TabSpec to TabHost
		tabHost.addTab(pairedspec);
		// Tabs appear in the order they are added, so Paired comes first and is the tab shown on
		// open.
		tabHost.addTab(newspec);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menuitems, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		// Only the btlist item is handled; returning false for any other item leaves it to default
		// handling.
		switch (item.getItemId()) {
		case R.id.btlist:
			Intent listIntent = new Intent(this, BTList.class);
			startActivity(listIntent);
			result = true;
			break;
		default:
			result = false;
		}
		return result;

	}
}
