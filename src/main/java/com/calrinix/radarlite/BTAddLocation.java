/*
 * Lets the user pin a device to the phone's last known position on a map and returns that place to
 * the caller. onCreate takes a name and index from the starting intent, reads the last GPS or
 * network fix, and reverse geocodes it. It then puts one marker at the geocoded address, with
 * getArea's text as its description. Save sends the coordinates as strings and the area text back
 * under the LONGITUDE, LATITUDE and LOCATION keys, or RESULT_CANCELED when no address was
 * resolved; Cancel always returns RESULT_CANCELED.
 */
package com.calrinix.radarlite;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BTAddLocation extends MapActivity{

	/**
	 * Intent extra keys of the result that Save returns.
	 */
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String LOCATION = "location";
	
	/**
	 * Set only from the geocoded address in onCreate; they stay 0.0 when there is no fix or
	 * geocoding fails, and getArea reverse geocodes whatever they hold.
	 */
	double lat;
	double lng;
	
	
	
	Drawable drawable;
	List<Overlay> mapOverlays;
	
	Geocoder geocoder;
    List<Address> locationAddresses=null;
    
	private LocationManager locationManager;
	Location location;
	String bestProvider;
	
	/**
	 * True only after onCreate placed the marker without an exception; Save checks it before
	 * returning a result.
	 */
	public boolean checkLocation = false;
	
	MapView mapView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_add_location);
				
		
		// Defaults used when the intent has no extras; the index ends up in the marker item.
		int index = 0;
		String name = "Unknown";
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			index = extras.getInt("index");
			name = extras.getString("name");
		}
		
		mapView = (MapView)findViewById(R.id.bt_mapView_addlocation);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		mapView.setTraffic(true);
		mapView.setStreetView(false);

		MapController mc = mapView.getController();

		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		if(locationManager == null){
			Toast.makeText(this, "Location Manager Not Available", Toast.LENGTH_SHORT).show();
			
		}else{
			// GPS's last fix is preferred; the network fix is tried only when GPS has none.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location == null){
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
			if(location!=null) {
				geocoder = new Geocoder(this);
				try {
					// This is set before geocoding; the catch clears it again when the lines below
					// throw, so Save returns RESULT_CANCELED.
					checkLocation = true;
					locationAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					// lat and lng come from the geocoded address, not the raw fix. An empty result
					// list throws here and is caught below.
					lat=locationAddresses.get(0).getLatitude();
					lng=locationAddresses.get(0).getLongitude();
					
					// GeoPoint takes microdegrees, so a latitude of 12.5 becomes 12500000; the
					// cast truncates any further digits.
					GeoPoint loc = new GeoPoint(
							(int)(lat*1E6), 
							(int)(lng*1E6));
	
					mapOverlays = mapView.getOverlays();
					drawable = this.getResources().getDrawable(R.drawable.mark_red);
					CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView); 
					
					CustomOverlayItem overlayItem = new CustomOverlayItem(loc, name, getArea(), index);
					itemizedOverlay.addOverlay(overlayItem); 
					mapOverlays.add(itemizedOverlay);
					
					mc.animateTo(loc);
					mc.setZoom(15);
					mapView.invalidate();
				} catch(Exception e) {
					e.printStackTrace();
					checkLocation = false;
				}
			}
			
			// Both buttons get listeners only when a location service exists.
			Button save = (Button)findViewById(R.id.save_btn_addlocation);
			save.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent data = new Intent();
					// getArea runs a fresh reverse geocode on each call, so a failed lookup here
					// cancels even when onCreate succeeded, and LOCATION carries the text from a
					// third lookup.
					if(checkLocation && getArea() != null) {
						data.putExtra(LONGITUDE, Double.toString(lng));
						data.putExtra(LATITUDE, Double.toString(lat));
						data.putExtra(LOCATION, getArea());
						setResult(RESULT_OK, data);
					} else {
						setResult(RESULT_CANCELED, data);
					}
					finish();
				}
			});
			
			Button cancel = (Button)findViewById(R.id.cancel_btn_addlocation);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					Intent data = new Intent();
					setResult(RESULT_CANCELED, data);
					finish();
				}
			});
		}	
	}
	
	 /**
	  * Reverse geocodes lat and lng to one address and builds text such as " Main Street 12 ,
	  * County , State , Country", skipping street and number when they are absent. Returns null
	  * when no address is found or the lookup throws IOException, and shows either the text or the
	  * error message as a toast.
	  */
	 public String getArea() {
			
			String add = null;
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			try {
				List<Address> listAddresses = geocoder.getFromLocation(lat, lng, 1);
				if(listAddresses != null && listAddresses.size()>0){
					
					Address a = listAddresses.get(0);
					add = "";
					if(a.getThoroughfare() != null){
						add += " " + a.getThoroughfare();
					}
					if(a.getSubThoroughfare() != null){
						add += " " + a.getSubThoroughfare();
					}
					
					add += " , " + a.getSubAdminArea();
					add += " , " + a.getAdminArea();
					add += " , " + a.getCountryName();
					
					Toast.makeText(this, add, Toast.LENGTH_SHORT).show();
				}
				else {
					add = null;
				}
			}catch (IOException e) {
				e.printStackTrace();
				add = null;
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			return add;
	}
	
	/**
	 * MapActivity requires this; no route is drawn on this map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.maps, menu);
		return true;
	}
	
	 @Override 
	 public boolean onOptionsItemSelected(MenuItem item) { 
	     // Handle item selection 
	     switch (item.getItemId()) { 
	     // Each option sets all three map modes, so only the chosen one stays on.
	     case R.id.traffic:
	    	 mapView.setStreetView(false);
	    	 mapView.setSatellite(false);
	    	 mapView.setTraffic(true);
	    	 break;
	     case R.id.satellite:
	    	 mapView.setTraffic(false);
	    	 mapView.setStreetView(false);
	    	 mapView.setSatellite(true);
	    	 break;
	     case R.id.street:
	    	 mapView.setTraffic(false);
	    	 mapView.setSatellite(false);
	    	 mapView.setStreetView(true);
	    	 break;
	     default:
	         return false; 
	     } 
	     return true; 
	 }

}
