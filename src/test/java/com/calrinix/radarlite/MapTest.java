/*
 * Drives the map screens through Robolectric. BTAddLocation and WIFIAddLocation mark the
 * reverse-geocoded place of the last known fix and hand it back on Save. BTHistoryTab marks every
 * stored sighting of one device. setUp makes the laptop device known and has every Geocoder answer
 * one address. Each test then feeds a fix with lastKnown before building a screen, because the
 * screens read it while being set up. The round trip goes from a remember screen, through its
 * request into add-location, back with receiveResult, and ends in the row saved in RadarDatabase.
 */
package com.calrinix.radarlite;

import static com.calrinix.radarlite.BluetoothTest.LAPTOP;
import static com.calrinix.radarlite.BluetoothTest.icon;
import static com.calrinix.radarlite.BluetoothTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Adding a location, a stored device's Map tab of sightings, and marker balloons.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/**
	 * The toast, snippet and result text expected for the one address setUp gives the geocoder:
	 * street and number, sub-admin area, admin area and country, with the leading space and the "
	 * , " separators the screens produce.
	 */
	static final String ADDRESS = " Downing Street 10 , Westminster , England , United Kingdom";

	@Before
	public void setUp() {
		// The shadowed default adapter is switched on and the laptop gets a name and a class, so
		// screens that look up LAPTOP find a named device.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		BluetoothDevice d = adapter.getRemoteDevice(LAPTOP);
		shadowOf(d).setName("Laptop");
		shadowOf(d).setBluetoothClass(new BluetoothClass(0x20010C));
		// The static locationCheck is set to false before every test, and no test here turns it
		// back on.
		BTRememberDetail.locationCheck = false;
		// setAddress also clears fail and replaces answer, which undoes what a test set on these
		// shared statics: an empty list, null, or a failing geocoder.
		TestShadows.GeocoderShadow.setAddress(51.5034, -0.1276, "Downing Street", "10");
	}

	static void lastKnown(String provider, double lat, double lng) {
		// The fix goes on the application's LocationManager, so only activities built after this
		// call see it; without a call, no provider has a fix at all.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(lm).setLastKnownLocation(provider, l);
	}

	static MapView map(Activity a, int id) {
		return (MapView) a.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	static CustomItemizedOverlay<CustomOverlayItem> markers(MapView mapView) {
		// Exactly one overlay is required, so a screen that added its markers a second time, as on
		// a resume, fails here before any marker is read.
		assertEquals(1, mapView.getOverlays().size());
		return (CustomItemizedOverlay<CustomOverlayItem>) mapView.getOverlays().get(0);
	}

	/** Taps marker i and returns the balloon that the map view shows. */
	static View tap(MapView mapView, int i) {
		CustomItemizedOverlay<CustomOverlayItem> markers = markers(mapView);
		// The overlay matches the tap by the item's exact point and passes its index to onTap; the
		// assertion requires the screen to handle it.
		assertTrue(markers.onTap(markers.getItem(i).getPoint(), mapView));
		// The balloon is taken as the map's first child, which holds only while a screen shows one
		// balloon at a time.
		return mapView.getChildAt(0);
	}

	@Test
	public void addLocationMarksGeocodedPlaceAndReturnsIt() {
		// The GPS fix is 51.5033, -0.1275, a little off the geocoded 51.5034, -0.1276, so the
		// checks below tell which of the two the screen uses.
		lastKnown(LocationManager.GPS_PROVIDER, 51.5033, -0.1275);
		BTRememberDetail remember = Robolectric.buildActivity(BTRememberDetail.class, new Intent().putExtra("mac", LAPTOP)).setup().get();
		remember.findViewById(R.id.addlocation_btn_remember).performClick();
		// The shadow records the request instead of starting it; the same intent then builds
		// BTAddLocation, as the system would.
		Intent request = shadowOf(remember).getNextStartedActivityForResult().intent;

		BTAddLocation add = Robolectric.buildActivity(BTAddLocation.class, request).setup().get();
		assertEquals(ADDRESS, ShadowToast.getTextOfLatestToast());
		MapView mapView = map(add, R.id.bt_mapView_addlocation);
		CustomItemizedOverlay<CustomOverlayItem> markers = markers(mapView);
		assertEquals(1, markers.size());
		CustomOverlayItem item = markers.getItem(0);
		// The marker sits at the geocoded address, not at the fix, in microdegrees made by the
		// same multiply-by-1E6 and int cast, so 51.5034 gives about 51503400.
		assertEquals(new GeoPoint((int) (51.5034 * 1E6), (int) (-0.1276 * 1E6)), item.getPoint());
		assertEquals("Laptop", item.getTitle());
		assertEquals(ADDRESS, item.getSnippet());
		assertEquals(4, item.getImageIndex());
		// The map is centred on that marker at zoom level 15.
		assertEquals(item.getPoint(), mapView.getMapCenter());
		assertEquals(15, mapView.getZoomLevel());

		// Save finishes with RESULT_OK, and the coordinates come back as strings of the geocoded
		// values, not of the fix.
		add.findViewById(R.id.save_btn_addlocation).performClick();
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Intent result = shadowOf(add).getResultIntent();
		assertEquals("51.5034", result.getStringExtra(BTAddLocation.LATITUDE));
		assertEquals("-0.1276", result.getStringExtra(BTAddLocation.LONGITUDE));
		assertEquals(ADDRESS, result.getStringExtra(BTAddLocation.LOCATION));

		// receiveResult hands the result to the remember screen as if add-location had returned,
		// so its Save has a location to store.
		shadowOf(remember).receiveResult(request, Activity.RESULT_OK, result);
		remember.findViewById(R.id.save_btn_remember).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		// Read back through RadarDatabase: the first sighting of LAPTOP holds the latitude, and
		// BLNAME holds the address text.
		RadarDatabase db = new RadarDatabase(remember).open();
		Cursor seen = db.getBtInstances(LAPTOP);
		seen.moveToFirst();
		assertEquals("51.5034", seen.getString(seen.getColumnIndex(RadarDatabase.BLATITUDE)));
		assertEquals(ADDRESS, seen.getString(seen.getColumnIndex(RadarDatabase.BLNAME)));
		seen.close();
		db.close();
	}

	/**
	 * Builds BTAddLocation straight from the name and index extras, with no remember screen in
	 * front; any fix must be set before this call.
	 */
	BTAddLocation addLocation() {
		return Robolectric.buildActivity(BTAddLocation.class, new Intent().putExtra("name", "Laptop").putExtra("index", 4)).setup().get();
	}

	int saveResult(Activity add, int button) {
		add.findViewById(button).performClick();
		assertTrue(add.isFinishing());
		return shadowOf(add).getResultCode();
	}

	@Test
	public void addLocationFallsBackToNetworkAndCancelReturnsCanceled() {
		// Only the network provider has a fix, yet a marker appears, so the screen falls back from
		// GPS to network.
		lastKnown(LocationManager.NETWORK_PROVIDER, 51.5033, -0.1275);
		BTAddLocation add = addLocation();
		assertEquals(1, markers(map(add, R.id.bt_mapView_addlocation)).size());
		assertEquals(Activity.RESULT_CANCELED, saveResult(add, R.id.cancel_btn_addlocation));
	}

	@Test
	public void addLocationWithoutLocationOrAddressReturnsCanceled() {
		// No provider has a fix, so no overlay is added and Save cancels.
		BTAddLocation none = addLocation();
		assertTrue(map(none, R.id.bt_mapView_addlocation).getOverlays().isEmpty());
		assertEquals(Activity.RESULT_CANCELED, saveResult(none, R.id.save_btn_addlocation));

		lastKnown(LocationManager.GPS_PROVIDER, 51.5033, -0.1275);
		// An empty answer list means a fix with no address, which also leaves the map empty and
		// makes Save cancel.
		TestShadows.GeocoderShadow.answer = new ArrayList<>();
		BTAddLocation noAddress = addLocation();
		assertTrue(map(noAddress, R.id.bt_mapView_addlocation).getOverlays().isEmpty());
		assertEquals(Activity.RESULT_CANCELED, saveResult(noAddress, R.id.save_btn_addlocation));
	}

	@Test
	public void addLocationShowsGeocoderErrorAndReturnsCanceled() {
		lastKnown(LocationManager.GPS_PROVIDER, 51.5033, -0.1275);
		BTAddLocation add = addLocation();
		// fail is set only after the screen was built, so the marker exists; Save looks the place
		// up again, gets the IOException, cancels and toasts its message.
		TestShadows.GeocoderShadow.fail = true;
		assertEquals(Activity.RESULT_CANCELED, saveResult(add, R.id.save_btn_addlocation));
		assertEquals("Service not available", ShadowToast.getTextOfLatestToast());

		// fail is still true while this screen is built, so no marker is added at all.
		BTAddLocation failed = addLocation();
		assertTrue(map(failed, R.id.bt_mapView_addlocation).getOverlays().isEmpty());
		assertEquals(Activity.RESULT_CANCELED, saveResult(failed, R.id.save_btn_addlocation));

		// A geocoder that loses its service by Save answers null.
		TestShadows.GeocoderShadow.fail = false;
		// Both screens are built while the geocoder still answers setUp's address; WIFIAddLocation
		// gets no extras at all.
		Activity[] noService = { addLocation(), Robolectric.buildActivity(WIFIAddLocation.class).setup().get() };
		TestShadows.GeocoderShadow.answer = null;
		for (Activity a : noService)
			assertEquals(Activity.RESULT_CANCELED, saveResult(a, R.id.save_btn_addlocation));
	}

	@Test
	public void mapMenusSwitchOneModeAtATime() {
		lastKnown(LocationManager.GPS_PROVIDER, 51.5033, -0.1275);
		// One sighting is stored and BTFulllistDetail.mac is set by hand, so BTHistoryTab, built
		// on its own, finds the device.
		BluetoothTest.store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Downing Street", "51.5034", "-0.1276");
		BTFulllistDetail.mac = LAPTOP;
		Activity[] screens = { addLocation(), Robolectric.buildActivity(WIFIAddLocation.class).setup().get(), Robolectric.buildActivity(BTHistoryTab.class).setup().get() };
		// WIFIAddLocation uses the same map id as BTAddLocation, hence the repeated id.
		int[] maps = { R.id.bt_mapView_addlocation, R.id.bt_mapView_addlocation, R.id.bt_mapView };
		for (int i = 0; i < screens.length; i++) {
			MapView mapView = map(screens[i], maps[i]);
			// Each map starts in traffic mode, and each menu item turns its own mode on and the
			// other two off, in the order satellite, street, traffic.
			assertTrue(mapView.isTraffic());
			shadowOf(screens[i]).clickMenuItem(R.id.satellite);
			assertTrue(mapView.isSatellite());
			assertFalse(mapView.isTraffic() || mapView.isStreetView());
			shadowOf(screens[i]).clickMenuItem(R.id.street);
			assertTrue(mapView.isStreetView());
			assertFalse(mapView.isTraffic() || mapView.isSatellite());
			shadowOf(screens[i]).clickMenuItem(R.id.traffic);
			assertTrue(mapView.isTraffic());
			assertFalse(mapView.isSatellite() || mapView.isStreetView());
		}
	}

	@Test
	public void historyMapShowsAMarkerPerSightingAndTheirBalloons() {
		// The fix at 48.0, 2.0 is far from both sightings, so a centre at Baker Street shows that
		// the map centres on the last stored sighting and not on the fix.
		lastKnown(LocationManager.GPS_PROVIDER, 48.0, 2.0);
		// Two sightings of one device, Downing Street then Baker Street, give markers 0 and 1 in
		// that order.
		BluetoothTest.store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Downing Street", "51.5034", "-0.1276");
		BluetoothTest.store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Baker Street", "51.5238", "-0.1586");
		Robolectric.buildActivity(BTFulllistDetail.class, BluetoothTest.fromList(LAPTOP, "Laptop", 4, R.drawable.laptop_icon_white)).setup();
		// The Map tab reads the device from BTFulllistDetail's fields; it is started here on its own,
		// since a tab's activity gets a LocationManager of its own that the test can't reach first.
		ActivityController<BTHistoryTab> mapTab = Robolectric.buildActivity(BTHistoryTab.class).setup();
		// Coming back to the tab shows the same markers once.
		mapTab.pause().resume();
		MapView mapView = map(mapTab.get(), R.id.bt_mapView);
		CustomItemizedOverlay<CustomOverlayItem> markers = markers(mapView);
		assertEquals(2, markers.size());
		assertEquals(new GeoPoint((int) (51.5238 * 1E6), (int) (-0.1586 * 1E6)), markers.getItem(1).getPoint());
		assertEquals(markers.getItem(1).getPoint(), mapView.getMapCenter());

		View balloon = tap(mapView, 0);
		assertEquals("Downing Street", text(balloon, R.id.balloon_item_title));
		// The snippet is the sighting's time as BluetoothTest.store recorded it, and the icon is
		// the drawable passed in the list intent.
		assertEquals("Dec 15, 2026 10:00:00 AM", text(balloon, R.id.balloon_item_snippet));
		assertEquals(R.drawable.laptop_icon_white, icon(balloon, R.id.balloon_item_image));
		assertEquals("Baker Street", text(tap(mapView, 1), R.id.balloon_item_title));
		// After two taps there is still one child: the second balloon takes the place of the
		// first.
		assertEquals(1, mapView.getChildCount());
	}

	@Test
	public void wifiAddLocationMarksNetworkWithWifiBalloonAndReturnsPlace() {
		lastKnown(LocationManager.GPS_PROVIDER, 51.5033, -0.1275);
		// WifiTest.fromScan gives the intent that a tap on HomeNet in the scan list starts, so
		// this screen is filled as it would be from a scan.
		WIFIRememberDetail remember = Robolectric.buildActivity(WIFIRememberDetail.class, WifiTest.fromScan()).setup().get();
		remember.findViewById(R.id.wifi_addlocation_btn_remember).performClick();
		Intent request = shadowOf(remember).getNextStartedActivityForResult().intent;

		WIFIAddLocation add = Robolectric.buildActivity(WIFIAddLocation.class, request).setup().get();
		MapView mapView = map(add, R.id.bt_mapView_addlocation);
		View balloon = tap(mapView, 0);
		// The WiFi balloon shows the SSID as title, the geocoded address as snippet, and the WiFi
		// icon.
		assertEquals("HomeNet", text(balloon, R.id.balloon_item_title));
		assertEquals(ADDRESS, text(balloon, R.id.balloon_item_snippet));
		assertEquals(R.drawable.wifi_white, icon(balloon, R.id.balloon_item_image));

		// Save returns RESULT_OK with the same string extras as the Bluetooth screen, read here
		// through WIFIAddLocation's own keys.
		assertEquals(Activity.RESULT_OK, saveResult(add, R.id.save_btn_addlocation));
		Intent result = shadowOf(add).getResultIntent();
		assertEquals("51.5034", result.getStringExtra(WIFIAddLocation.LATITUDE));
		assertEquals(ADDRESS, result.getStringExtra(WIFIAddLocation.LOCATION));
	}
}
