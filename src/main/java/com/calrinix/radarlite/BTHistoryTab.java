/*
 * Shows the stored sightings of one device as markers on a map. onResume runs each time the
 * activity resumes. It reads the MAC from BTFulllistDetail, reloads the instance rows for it from
 * RadarDatabase into listItems, and rebuilds one overlay with a marker per row, then centers on
 * the last marker. The menu switches the map between traffic, satellite and street view.
 */
package com.calrinix.radarlite;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

public class BTHistoryTab extends MapActivity{

	/**
	 * Created once in onCreate and cleared at each resume, so it holds only the rows of the latest
	 * load.
	 */
	ArrayList<BTHistory> listItems;	
	private String mac = "";
	
	double lat;
	double lng;
	
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String LOCATION = "location";
	
	
	Drawable drawable;
	List<Overlay> mapOverlays;
	
	Geocoder geocoder;
    List<Address> locationAddresses=null;
    
	private LocationManager locationManager;
	private Location currentLocation;
	String bestProvider;
	
	
	MapView mapView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loading is left to onResume so the list and map reflect the database each time the tab
		// returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_history);
		listItems = new ArrayList<BTHistory>();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mac = BTFulllistDetail.mac;
		listItems.clear();
		
		RadarDatabase db = new RadarDatabase(this);
		db.open();
		Cursor c = db.getBtInstances(mac);
		
		c.moveToFirst();
		
		while(!c.isAfterLast()) {
			// Coordinates are stored as text, such as "12.5", and parsed to doubles; text that is
			// not a number throws NumberFormatException.
			String 	location = c.getString(c.getColumnIndex(RadarDatabase.BLNAME));
			double  latitude = Double.parseDouble(c.getString(c.getColumnIndex(RadarDatabase.BLATITUDE)));
			double  longitude = Double.parseDouble(c.getString(c.getColumnIndex(RadarDatabase.BLONGITUDE)));
			String  time = c.getString(c.getColumnIndex(RadarDatabase.DATETIME));
			String state = c.getString(c.getColumnIndex(RadarDatabase.STATE));
			
			BTHistory b = new BTHistory(location, latitude, longitude, state, time);
			listItems.add(b);
			c.moveToNext();
		}
		c.close();
		db.close();
		
		mapView = (MapView)findViewById(R.id.bt_mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		mapView.setTraffic(true);
		mapView.setStreetView(false);
		
		MapController mc = mapView.getController();
		
		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		if(locationManager == null){
			Toast.makeText(this, "Location Manager Not Available", Toast.LENGTH_SHORT).show();
			
		}else{
			currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(currentLocation == null){
				currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
			// The phone's own fix only decides whether markers are drawn; the markers use the
			// stored coordinates, not this fix.
			if(currentLocation!=null) {
					
				try {
					mapOverlays = mapView.getOverlays();
					drawable = this.getResources().getDrawable(R.drawable.mark_red);
					CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, mapView);
					
					GeoPoint loc = null;
					CustomOverlayItem overlayItem = null;
					
					for(int i = 0; i < listItems.size(); i++) {
			        	loc = new GeoPoint(
								(int)(listItems.get(i).latitude*1E6), 
								(int)(listItems.get(i).longitude*1E6));
			        	// Each marker carries the place text, the time and
			        	// BTFulllistDetail.indexer, and the indexer is the same for every marker.
			        	overlayItem = new CustomOverlayItem(loc , listItems.get(i).location, listItems.get(i).time, BTFulllistDetail.indexer);
			        	itemizedOverlay.addOverlay(overlayItem);
					}
					
					// Replaces the markers of an earlier resume.
					mapOverlays.clear();
					mapOverlays.add(itemizedOverlay);
					
					// loc is the last row's point, so the map centers on the final sighting the
					// cursor returned, at zoom 15.
					mc.animateTo(loc);
					mc.setZoom(15);
					mapView.invalidate();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			}
			
		
		
	}

	/**
	 * MapActivity requires this; no route is drawn.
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
	     // Each option sets all three modes, so only the chosen one stays on.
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
