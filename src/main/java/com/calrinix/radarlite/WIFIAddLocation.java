/*
 * Shows a map centred on the device's last known location and returns that place to the calling
 * activity as an activity result. onCreate takes the last GPS fix, or the last network fix if
 * there is none, reverse-geocodes it, and stores the geocoded coordinates in lat and lng. It then
 * drops a marker labelled with the passed-in name and the address from getArea. Save returns
 * longitude, latitude and the address as strings only when checkLocation is true and getArea still
 * yields an address. Otherwise it returns RESULT_CANCELED.
 */
package com.calrinix.radarlite;

import android.content.Context;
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

public class WIFIAddLocation extends MapActivity {
	String bestProvider;
	MapView mapView;
	private LocationManager locationManager;
	Geocoder geocoder;
	List<Overlay> mapOverlays;
	Drawable drawable;
	/**
	 * Stays 0.0 unless geocoding in onCreate succeeds. In that case checkLocation is false and
	 * save never returns these values.
	 */
	double lng;
	double lat;
	Location location;
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String LOCATION = "location";
	List<Address> locationAddresses=null;
	/**
	 * Gates the save button: it is true only after the geocoding and map steps in onCreate
	 * complete without throwing.
	 */
	public boolean checkLocation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_add_location);
		
		// Used when no extras were sent. If extras exist but have no "name" key, getString returns
		// null and the marker gets a null title.
		String name = "Unknown";

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			name = extras.getString("name");

		mapView = (MapView) findViewById(R.id.bt_mapView_addlocation);
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		mapView.setTraffic(true);
		mapView.setStreetView(false);
		MapController mc = mapView.getController();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// When no LocationManager is available, the save and cancel buttons get no listeners, and
		// the screen only shows the toast.
		if (locationManager == null)
			Toast.makeText(this, "Location Manager Not Available",
					Toast.LENGTH_SHORT).show();

		else {
			// Reads only cached fixes and never asks for a new one, so the position may be stale.
			// It is null when neither provider has a fix.
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location == null)
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(location != null){

				geocoder = new Geocoder(this);
				try {
					// Set before geocoding; the catch clears it again when the lines below throw.
					checkLocation = true;
					locationAddresses = geocoder.getFromLocation(location.getLatitude(),
							location.getLongitude(), 1);

					// Coordinates come from the geocoded address rather than the raw fix. An empty
					// result throws here and is caught below.
					lat = locationAddresses.get(0).getLatitude();
					lng = locationAddresses.get(0).getLongitude();

					// GeoPoint takes integer microdegrees. For example, a latitude of 12.5 becomes
					// 12500000.
					GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6),
							(int) (lng * 1E6));
					mapOverlays = mapView.getOverlays();
					drawable = this.getResources().getDrawable(
							R.drawable.mark_red);
					CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(
							drawable, mapView);
					// getArea runs a second geocoder lookup here to build the marker's text. Its
					// toast appears as the map loads.
					CustomOverlayItem overlayItem = new CustomOverlayItem(
							geoPoint, name, getArea(), 51);
					itemizedOverlay.addOverlay(overlayItem);
					mapOverlays.add(itemizedOverlay);
					mc.animateTo(geoPoint);
					mc.setZoom(15);
					mapView.invalidate();

				} catch (Exception e) {
					e.printStackTrace();
					checkLocation = false;
				}
			
			}
			Button save = (Button) findViewById(R.id.save_btn_addlocation);

			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					// getArea geocodes lat and lng again on every save click, so a failed lookup
					// at this point cancels even though onCreate succeeded.
					if(checkLocation && (getArea()!=null)){
					i.putExtra(LONGITUDE, Double.toString(lng));
					i.putExtra(LATITUDE, Double.toString(lat));
					i.putExtra(LOCATION, getArea());
					setResult(RESULT_OK, i);}
					else
						setResult(RESULT_CANCELED, i);
					finish();
				}
			});

			Button cancel = (Button) findViewById(R.id.cancel_btn_addlocation);

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					setResult(RESULT_CANCELED, i);
					finish();
				}
			});
		}
	}

	/**
	 * Reverse-geocodes the current lat and lng fields and returns null when there is no result or
	 * an IOException occurs. Street and number are added only if present, while the last three
	 * parts are always appended. For example, street "A", number "5" and areas "B", "C", "D" give
	 * " A 5 , B , C , D". A null area shows up as the text "null". It also shows the address in a
	 * toast.
	 */
	public String getArea() {
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = null;
		Address address = null;
		String add = null;
		try {
			addresses = gcd.getFromLocation(lat, lng, 1);
			if (addresses == null || addresses.size() == 0)
				add = null;
			else {
				address = addresses.get(0);
				add="";
				if (address.getThoroughfare() != null)
					add = add + " " + address.getThoroughfare();
				if(address.getSubThoroughfare() !=null)
					add = add + " " + address.getSubThoroughfare();

				add = add + " , " + address.getSubAdminArea();
				add = add + " , " + address.getAdminArea();
				add = add + " , " + address.getCountryName();

				Toast.makeText(this, add, Toast.LENGTH_SHORT).show();

			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		return add;
	}

	/**
	 * MapActivity requires this override. Returning false reports that no route is drawn on the
	 * map.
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

	/**
	 * Each menu item turns on one map mode and clears the other two, so only traffic, satellite or
	 * street view is active at a time.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.traffic:
			mapView.setStreetView(false);
			mapView.setSatellite(false);
			mapView.setTraffic(true);

			return true;

		case R.id.satellite:
			mapView.setTraffic(false);
			mapView.setStreetView(false);
			mapView.setSatellite(true);

			return true;

		case R.id.street:
			mapView.setTraffic(false);
			mapView.setSatellite(false);
			mapView.setStreetView(true);
			return true;

		default:
			return false;
		}
	}
}
