/*
 * Shows the stored sighting history of one Bluetooth device as a list. onCreate takes the address
 * from BTFulllistDetail's static mac field and binds an empty list to the adapter. Each onResume
 * queries the database for that address and appends one BTHistory per row, with name, coordinates,
 * state and time, then closes the cursor and the database.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class BTInfoTab extends Activity{
	
	BTHistoryAdapter adapter;
	ArrayList<BTHistory> listItems;
	private ListView listView1;
	private String mac = "";

    @Override
	protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_info);         								// Set up the window layout    
        // Read once at creation, so BTFulllistDetail must have set its static mac before this tab
        // is created.
        mac = BTFulllistDetail.mac;
        listItems = new ArrayList<BTHistory>();
	    adapter = new BTHistoryAdapter(this, R.layout.list_row_history, listItems);
	    listView1 = (ListView)findViewById(R.id.bt_history_list);      
	    listView1.setAdapter(adapter); 	  
	}
    @Override
    protected void onResume() {
        super.onResume();
    	adapter.clear();
       RadarDatabase db = new RadarDatabase(this);
	   db.open();
	   Cursor c = db.getBtInstances(mac);
	   c.moveToFirst();
	   while(!c.isAfterLast()) {
			String n = c.getString(c.getColumnIndex(RadarDatabase.BLNAME));
			// Coordinates are stored as text and parsed here, so each stored value must be a
			// decimal number; text that doesn't parse throws NumberFormatException.
			double la = Double.parseDouble(c.getString(c.getColumnIndex(RadarDatabase.BLATITUDE)));
			double lo = Double.parseDouble(c.getString(c.getColumnIndex(RadarDatabase.BLONGITUDE)));
			String t = c.getString(c.getColumnIndex(RadarDatabase.DATETIME));
			String s = c.getString(c.getColumnIndex(RadarDatabase.STATE));
			BTHistory bt = new BTHistory(n, la, lo, s, t);
			listItems.add(bt);
			adapter.notifyDataSetChanged();
			c.moveToNext();
		} 
	   c.close();
	   db.close();
    }	
}
