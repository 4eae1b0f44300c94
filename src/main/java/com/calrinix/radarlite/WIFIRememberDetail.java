/*
 * Shows one scanned Wi-Fi network, lets the user attach a location to it and records it in
 * RadarDatabase. onCreate copies the network's fields from the launching intent's extras into
 * static fields. The add-location button starts WIFIAddLocation for a result. onActivityResult
 * stores the returned coordinates and sets locationCheck. Save works only once that flag is set.
 * It writes the capabilities and network rows only for a BSSID the database does not already hold,
 * then always adds a timestamped reading of frequency and level.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

public class WIFIRememberDetail extends Activity{
	
	/**
	 * Only capabilities gets the initial " "; ssid, bssid, level and frequency start as null.
	 */
	public static String ssid, bssid, level, frequency, capabilities = " ";
	
	/**
	 * Static, and cleared when a new screen opens, so each network needs a location of its own.
	 */
	public static boolean locationCheck = false;
	public static String latitude = null;
	public static String longitude = null;
	public static String location = null;
	
	public static final int REQUEST_ADDRESS = 1;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_remember_detail);
		
		Bundle extras = getIntent().getExtras(); 
        
		Log.d("WIFI Remember Detail > ", String.valueOf(extras));
		
        // With no extras, the static fields keep whatever the previous screen left in them.
        if(extras !=null)
        {
        	ssid = extras.getString("ssid");
        	bssid = extras.getString("bssid");
        	level = extras.getString("level");
        	frequency = extras.getString("frequency");
        	capabilities = extras.getString("capabilities");
        }
        
        // A fresh start (no saved state) demands a new location, while a recreated screen keeps a
        // location already chosen.
        if(savedInstanceState == null) locationCheck = false;
        
        //initialize layout elements
        TextView ssid_tv = (TextView)findViewById(R.id.wifiname_tv_remember);
    	ssid_tv.setText(ssid);
        
    	EditText bssid_et = (EditText)findViewById(R.id.wifibssid_et_remember);
    	bssid_et.setText(bssid);
    	// Non-focusable, so the field is shown but cannot be edited.
    	bssid_et.setFocusable(false);
    	
    	EditText frequency_et = (EditText)findViewById(R.id.wififrequency_et_remember);
    	// The raw extra string gets a unit suffix for display only; the database receives the
    	// unsuffixed frequency value.
    	frequency_et.setText(frequency + " Hz");
    	frequency_et.setFocusable(false);

    	EditText level_et = (EditText)findViewById(R.id.wifilevel_et_remember);
	    	level_et.setText(level + " dBm");
	    	level_et.setFocusable(false);
        

    	EditText capabilities_et = (EditText)findViewById(R.id.wificap_et_remember);
	    	capabilities_et.setText(capabilities);
	    	capabilities_et.setFocusable(false);
        
	    	
	    Button addLocation = (Button)findViewById(R.id.wifi_addlocation_btn_remember);
		addLocation.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent locationIntent = new Intent(WIFIRememberDetail.this, WIFIAddLocation.class);
				// The SSID is passed as "name" so the location screen can label what it is
				// locating.
				locationIntent.putExtra("name", ssid);
	            startActivityForResult(locationIntent, REQUEST_ADDRESS);
			}
		});
		
		Button save = (Button)findViewById(R.id.wifi_save_btn_remember);
		save.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
			   if(locationCheck)
			   {
					//use current date to enter to database
				    RadarDatabase database = new RadarDatabase(WIFIRememberDetail.this);
				    database.open();
				    
				    // The first save of a BSSID creates its capabilities and location rows; later
				    // saves of the same BSSID skip straight to logging a new reading.
				    if(!database.isFoundWifi(bssid))
				    {
				    	ContentValues cv1 = new ContentValues();
						
						cv1.put(RadarDatabase.BSSID, bssid);
				    	cv1.put(RadarDatabase.CAPABILITIES, capabilities);
					    database.saveCapabilities(cv1);
					    
					    ContentValues cv2 = new ContentValues();
						
						cv2.put(RadarDatabase.BSSID, bssid);
					    cv2.put(RadarDatabase.SSID, ssid);
					    cv2.put(RadarDatabase.WLNAME, location);
					    cv2.put(RadarDatabase.WLATITUDE, latitude);
					    cv2.put(RadarDatabase.WLONGITUDE, longitude);
					    database.saveWifi(cv2); 
				    }
				    
				    // Stored as text in the device's default locale format, so the stored form
				    // varies with the locale.
				    String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
					
					ContentValues cv3 = new ContentValues();
						
					cv3.put(RadarDatabase.BSSID, bssid);
					cv3.put(RadarDatabase.DATETIME, mydate);
					cv3.put(RadarDatabase.FREQUENCY, frequency);
					cv3.put(RadarDatabase.LEVEL, level);
					database.saveWifiInstance(cv3);  
					
					// Closed before the toast and finish so the connection is not left open when
					// the activity ends.
					database.close();
				    
					Toast.makeText(WIFIRememberDetail.this, "Successfully saved", Toast.LENGTH_SHORT).show();
					finish();
				
				}
				else
				{
					Toast.makeText(WIFIRememberDetail.this, "Location not set", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button cancel = (Button)findViewById(R.id.wifi_cancel_btn_remember);
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
        
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     switch(requestCode) { 
	     case REQUEST_ADDRESS:
	         //When set location button is pressed
	         if (resultCode == Activity.RESULT_OK) {
	             // get location details from intent

	        	 latitude = data.getExtras().getString(BTAddLocation.LATITUDE);
	    		 // The extras are read with BTAddLocation's key constants, so the location screen
	    		 // must return its values under those same keys.
	    		 longitude = data.getExtras().getString(BTAddLocation.LONGITUDE);
	    		 location = data.getExtras().getString(BTAddLocation.LOCATION);
	    		 
	    		 // Set only on RESULT_OK; the latitude, longitude and location just read are what
	    		 // the next save writes.
	    		 locationCheck = true;
	    		 break;
	         
	    		//When set location button is not pressed
	         } else {
	        	 // A cancelled or failed lookup leaves locationCheck and any earlier location
	        	 // unchanged.
	        	 Toast.makeText(this, "Unable to retrieve location", Toast.LENGTH_SHORT).show();
	         }
	         break;
	     }
   }
}
