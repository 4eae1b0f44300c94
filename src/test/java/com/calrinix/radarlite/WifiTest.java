/*
 * Drives the WiFi screens through Robolectric. WIFINewList lists scan results once the
 * scan-finished broadcast arrives, and WIFIRememberDetail stores a scanned network with a
 * location. WIFIList shows the stored networks, and WIFIFulllistDetail shows one network's
 * readings. Scans come from the shadow WifiManager, filled by scanResults and delivered by
 * scanFinished. fromScan chains these with a row tap to get the remember screen's intent, which
 * MapTest reuses. store writes the database as Save does, so the list and readings tests need no
 * remember screen.
 */
package com.calrinix.radarlite;

import static com.calrinix.radarlite.BluetoothTest.count;
import static com.calrinix.radarlite.BluetoothTest.icon;
import static com.calrinix.radarlite.BluetoothTest.idle;
import static com.calrinix.radarlite.BluetoothTest.row;
import static com.calrinix.radarlite.BluetoothTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The WiFi list, remembering a network, the stored networks and one network's readings.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

	/**
	 * BSSID of HomeNet, the network most tests scan and store.
	 */
	static final String HOME = "10:20:30:40:50:60";
	/**
	 * Capabilities given to every scan result and written by store, so the remember screen and the
	 * info dialog can be checked against it.
	 */
	static final String CAPS = "[WPA2-PSK-CCMP][ESS]";

	@Before
	public void setUp() {
		// Static flag, switched off before every test; nothing here turns it back on.
		WIFIRememberDetail.locationCheck = false;
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Fills the ScanResult's public fields directly; level is in dBm, and frequency is the number
	 * the screens print, such as 2412.
	 */
	static ScanResult result(String bssid, String ssid, int level, int frequency) {
		ScanResult r = new ScanResult();
		r.BSSID = bssid;
		r.SSID = ssid;
		r.level = level;
		r.frequency = frequency;
		r.capabilities = CAPS;
		return r;
	}

	static void scanResults(ScanResult... results) {
		// WiFi is switched on first, since with WiFi off a screen only toasts, as
		// newListWithWifiOffSaysSo shows.
		wifi().setWifiEnabled(true);
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	static void scanFinished(Activity a) {
		// Sends the broadcast the list screen listens for, then calls BluetoothTest.idle so the
		// screen has handled it before the caller reads the list.
		a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
	}

	/** The intent that a tap on the scanned network HomeNet starts, as WIFINewList puts it. */
	static Intent fromScan() {
		scanResults(result(HOME, "HomeNet", -40, 2412));
		WIFINewList list = Robolectric.buildActivity(WIFINewList.class).setup().get();
		scanFinished(list);
		ListView lv = (ListView) list.findViewById(R.id.new_wifi_list);
		// Tapping row 0 starts the remember screen; the shadow records that intent instead of
		// starting it.
		lv.performItemClick(row(lv, 0), 0, 0);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void newListShowsScanResultsWithSignalBars() {
		// Levels of -40, -55, -70 and -90 dBm give rows 0 to 3 four, three, two and one bars, as
		// the loop below checks.
		scanResults(result(HOME, "HomeNet", -40, 2412), result("A", "Cafe", -55, 5180), result("B", "Shop", -70, 2437), result("C", "Far", -90, 2462));
		WIFINewList list = Robolectric.buildActivity(WIFINewList.class).setup().get();
		scanFinished(list);
		ListView lv = (ListView) list.findViewById(R.id.new_wifi_list);
		assertEquals(4, lv.getAdapter().getCount());
		View row = row(lv, 0);
		assertEquals("HomeNet", text(row, R.id.wifi_list_name));
		assertEquals(HOME, text(row, R.id.wifi_list_bssid));
		assertEquals("2412 Hz", text(row, R.id.wifi_list_frequency));
		assertEquals("-40 dBm", text(row, R.id.wifi_list_level));
		int[] bars = { R.drawable.signal_4, R.drawable.signal_3, R.drawable.signal_2, R.drawable.signal_1 };
		for (int i = 0; i < bars.length; i++)
			assertEquals(bars[i], icon(row(lv, i), R.id.wifi_list_image));
	}

	@Test
	public void newListMenuScansAgainAndOpensStoredNetworks() {
		scanResults(result(HOME, "HomeNet", -40, 2412));
		ActivityController<WIFINewList> controller = Robolectric.buildActivity(WIFINewList.class).setup();
		WIFINewList list = controller.get();
		scanFinished(list);
		// New results show only after the scan menu and its broadcast, so the list goes from one
		// row to the two new ones.
		shadowOf(wifi()).setScanResults(Arrays.asList(result("A", "Cafe", -55, 5180), result("B", "Shop", -70, 2437)));
		shadowOf((Activity) list).clickMenuItem(R.id.wifiscan);
		scanFinished(list);
		ListView lv = (ListView) list.findViewById(R.id.new_wifi_list);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Cafe", text(row(lv, 0), R.id.wifi_list_name));

		shadowOf((Activity) list).clickMenuItem(R.id.wifilist);
		assertEquals(WIFIList.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Destroying the screen unregisters exactly one receiver, counted on the application
		// before and after.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		controller.destroy();
		assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void newListWithWifiOffSaysSo() {
		wifi().setWifiEnabled(false);
		WIFINewList list = Robolectric.buildActivity(WIFINewList.class).setup().get();
		assertEquals("WiFi not enabled", ShadowToast.getTextOfLatestToast());
		// The toast is reset, so the second check proves that the scan menu raises its own toast.
		ShadowToast.reset();
		shadowOf((Activity) list).clickMenuItem(R.id.wifiscan);
		assertEquals("WiFi not enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberStoresNetworkCapabilitiesAndDatedReading() {
		Intent open = fromScan();
		assertEquals(WIFIRememberDetail.class.getName(), open.getComponent().getClassName());
		WIFIRememberDetail detail = Robolectric.buildActivity(WIFIRememberDetail.class, open).setup().get();
		View v = detail.getWindow().getDecorView();
		assertEquals("HomeNet", text(v, R.id.wifiname_tv_remember));
		assertEquals(HOME, text(v, R.id.wifibssid_et_remember));
		assertEquals("2412 Hz", text(v, R.id.wififrequency_et_remember));
		assertEquals("-40 dBm", text(v, R.id.wifilevel_et_remember));
		assertEquals(CAPS, text(v, R.id.wificap_et_remember));

		detail.findViewById(R.id.wifi_save_btn_remember).performClick();
		// Save before a location is set only toasts and stores nothing.
		assertEquals("Location not set", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.wifi_addlocation_btn_remember).performClick();
		Intent add = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(WIFIAddLocation.class.getName(), add.getComponent().getClassName());
		// BluetoothTest.place builds the result add-location would return, and receiveResult hands
		// it to the screen before Save.
		shadowOf(detail).receiveResult(add, Activity.RESULT_OK, BluetoothTest.place("51.5", "-0.12", "Downing Street"));
		detail.findViewById(R.id.wifi_save_btn_remember).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		// A second save of the same BSSID adds only a reading, once this screen has a location too.
		WIFIRememberDetail again = Robolectric.buildActivity(WIFIRememberDetail.class, open).setup().get();
		again.findViewById(R.id.wifi_save_btn_remember).performClick();
		assertEquals("Location not set", ShadowToast.getTextOfLatestToast());
		BluetoothTest.locate(again, R.id.wifi_addlocation_btn_remember, BluetoothTest.place("51.5", "-0.12", "Downing Street"));
		again.findViewById(R.id.wifi_save_btn_remember).performClick();
		RadarDatabase db = new RadarDatabase(detail).open();
		// After two Saves of HomeNet there is one capabilities row and one network row but two
		// readings, the first with level -40 and a non-empty date and time.
		assertEquals(1, count(db.getCapabilities(HOME)));
		Cursor network = db.getWifi(HOME);
		network.moveToFirst();
		assertEquals(1, network.getCount());
		assertEquals("HomeNet", network.getString(network.getColumnIndex(RadarDatabase.SSID)));
		assertEquals("Downing Street", network.getString(network.getColumnIndex(RadarDatabase.WLNAME)));
		network.close();
		Cursor readings = db.getWifiInstance(HOME);
		assertEquals(2, readings.getCount());
		readings.moveToFirst();
		assertEquals("-40", readings.getString(readings.getColumnIndex(RadarDatabase.LEVEL)));
		assertFalse(readings.getString(readings.getColumnIndex(RadarDatabase.DATETIME)).isEmpty());
		readings.close();
		db.close();
	}

	/** Stores a network with one reading, as WIFIRememberDetail's Save does. */
	static void store(String bssid, String ssid, String level, String time) {
		RadarDatabase db = new RadarDatabase(RuntimeEnvironment.getApplication()).open();
		// Capabilities and network are written only when the BSSID is new, but a reading with
		// frequency 2412 is written on every call, so a second call for a BSSID adds just a
		// reading.
		if (!db.isFoundWifi(bssid)) {
			ContentValues cap = new ContentValues();
			cap.put(RadarDatabase.BSSID, bssid);
			cap.put(RadarDatabase.CAPABILITIES, CAPS);
			db.saveCapabilities(cap);
			ContentValues network = new ContentValues();
			network.put(RadarDatabase.BSSID, bssid);
			network.put(RadarDatabase.SSID, ssid);
			// Every network is placed at Downing Street, 51.5, -0.12, which the info dialog test
			// reads back.
			network.put(RadarDatabase.WLNAME, "Downing Street");
			network.put(RadarDatabase.WLATITUDE, "51.5");
			network.put(RadarDatabase.WLONGITUDE, "-0.12");
			db.saveWifi(network);
		}
		ContentValues reading = new ContentValues();
		reading.put(RadarDatabase.BSSID, bssid);
		reading.put(RadarDatabase.FREQUENCY, "2412");
		reading.put(RadarDatabase.LEVEL, level);
		reading.put(RadarDatabase.DATETIME, time);
		db.saveWifiInstance(reading);
		db.close();
	}

	@Test
	public void storedListSaysNoDeviceFoundWhenEmpty() {
		// With no stored network, the list shows an alert saying No device found.
		Robolectric.buildActivity(WIFIList.class).setup();
		assertEquals("No device found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void storedListShowsNetworksAndOpensOne() {
		store(HOME, "HomeNet", "-40", "Dec 15, 2026 10:00:00 AM");
		store("A", "Cafe", "-55", "Dec 15, 2026 11:00:00 AM");
		WIFIList list = Robolectric.buildActivity(WIFIList.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.full_wifilist);
		assertEquals(2, lv.getAdapter().getCount());
		// Rows follow store order, so row 1 is Cafe, with BSSID A and the WiFi icon.
		View row = row(lv, 1);
		assertEquals("Cafe", text(row, R.id.wifi_list_name_alldevices));
		assertEquals("A", text(row, R.id.wifi_list_bssid_alldevices));
		assertEquals(R.drawable.wifi_white, icon(row, R.id.wifi_list_image_alldevices));

		// The click opens WIFIFulllistDetail with the row's BSSID in the bssid extra.
		lv.performItemClick(row, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(WIFIFulllistDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("A", open.getStringExtra("bssid"));
	}

	@Test
	public void readingsScreenShowsNetworkAndEachReading() {
		store(HOME, "HomeNet", "-40", "Dec 15, 2026 10:00:00 AM");
		// The second call adds only a reading, so the screen lists two rows, with row 1 showing
		// -62 dBm and its time.
		store(HOME, "HomeNet", "-62", "Dec 15, 2026 11:00:00 AM");
		WIFIFulllistDetail detail = Robolectric.buildActivity(WIFIFulllistDetail.class, new Intent().putExtra("bssid", HOME)).setup().get();
		View v = detail.getWindow().getDecorView();
		assertEquals("HomeNet", text(v, R.id.wifiname_tv_detail));
		ListView lv = (ListView) v.findViewById(R.id.wifi_history_list);
		assertEquals(2, lv.getAdapter().getCount());
		View row = row(lv, 1);
		assertEquals("-62 dBm", text(row, R.id.wifi_list_level_history));
		assertEquals("Dec 15, 2026 11:00:00 AM", text(row, R.id.wifi_list_timedate));

		// The info button opens a dialog with the BSSID, capabilities and location that store
		// wrote.
		v.findViewById(R.id.wifi_metaInfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals(HOME, text(info.findViewById(android.R.id.content), R.id.wifibssid_et_dialog));
		assertEquals(CAPS, text(info.findViewById(android.R.id.content), R.id.wificap_et_dialog));
		assertEquals("Downing Street", text(info.findViewById(android.R.id.content), R.id.wifilocation_et_dialog));
	}
}
