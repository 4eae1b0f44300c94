/*
 * Drives the Bluetooth screens under Robolectric against shadowed radios and the real
 * RadarDatabase. setUp enables the adapter, names it, and registers three remote devices with a
 * fixed name, class and bond state. The helpers build rows, read texts and icons, open tabs, store
 * devices in the database and feed results back to screens. The tests then follow the user's path:
 * tab holder, paired and new tabs, scan broadcasts, the row dialog, info and remember screens, the
 * stored list and one stored device.
 */
package com.calrinix.radarlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The Bluetooth tabs, scan, device dialog, details, remembering a device, the stored devices and
 * one stored device.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	/**
	 * Fixed MAC addresses keep the three devices apart across setUp, the broadcasts and the
	 * database rows.
	 */
	static final String LAPTOP = "00:11:22:33:44:55";
	static final String PHONE = "66:77:88:99:AA:BB";
	static final String ODD = "CC:DD:EE:FF:00:11";

	BluetoothAdapter adapter;

	@Before
	public void setUp() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		adapter.setName("Radar phone");
		// A laptop offering audio, a smart phone, and a class code that no table holds on a device
		// whose name is not known yet.
		device(LAPTOP, "Laptop", 0x20010C, BluetoothDevice.BOND_NONE);
		device(PHONE, "Phone", 0x40020C, BluetoothDevice.BOND_BONDED);
		device(ODD, null, 0x1F00, BluetoothDevice.BOND_BONDING);
		// The flag is static, so setUp sets it again for every test instead of inheriting a value
		// left by an earlier test.
		BTRememberDetail.locationCheck = false;
	}

	BluetoothDevice device(String mac, String name, int btClass, int bond) {
		// The shadow fixes the name, class and bond state on the device for this address, and the
		// tests depend on later getRemoteDevice calls for the same address seeing these values.
		BluetoothDevice d = adapter.getRemoteDevice(mac);
		shadowOf(d).setName(name);
		shadowOf(d).setBluetoothClass(new BluetoothClass(btClass));
		shadowOf(d).setBondState(bond);
		return d;
	}

	static void idle() {
		// Runs every task queued on the main looper, so broadcasts and posted work take effect
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static int icon(View parent, int id) {
		// Returns the resource id the image's drawable was made from, so icons can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static View row(ListView list, int position) {
		// Passing a null convertView builds a fresh row, so no recycled row from another position
		// can leak in.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Collects a spinner's items in order, for comparison with an expected list.
	 */
	static Object[] items(Spinner spinner) {
		Adapter a = spinner.getAdapter();
		Object[] items = new Object[a.getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = a.getItem(i);
		return items;
	}

	static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	BTTabHolder tabs() {
		return Robolectric.buildActivity(BTTabHolder.class).setup().get();
	}

	NewTab newTab(BTTabHolder tabs) {
		// The tab is shown first so that its activity exists when it is looked up by the tag New.
		tabs.getTabHost().setCurrentTab(1);
		return (NewTab) tabs.getLocalActivityManager().getActivity("New");
	}

	/** Stores a device with one service and one sighting, as BTRememberDetail's Save does. */
	static void store(String mac, String name, int index, String btclass, String place, String lat, String lng) {
		RadarDatabase db = new RadarDatabase(RuntimeEnvironment.getApplication()).open();
		// Device and service rows are written only the first time a MAC is stored, while every
		// call adds one more sighting. That is how two calls for one device give two sightings.
		if (!db.isFoundBt(mac)) {
			ContentValues uuid = new ContentValues();
			uuid.put(RadarDatabase.MAC, mac);
			uuid.put(RadarDatabase.UUID, "AUDIO");
			db.saveUuid(uuid);
			ContentValues device = new ContentValues();
			device.put(RadarDatabase.MAC, mac);
			device.put(RadarDatabase.BTNAME, name);
			device.put(RadarDatabase.CLASS, btclass);
			// The index is kept as text, and the tests read it back as a string.
			device.put(RadarDatabase.BTINDEX, Integer.toString(index));
			db.saveBtDevice(device);
		}
		ContentValues seen = new ContentValues();
		seen.put(RadarDatabase.MAC, mac);
		seen.put(RadarDatabase.BLNAME, place);
		seen.put(RadarDatabase.BLATITUDE, lat);
		seen.put(RadarDatabase.BLONGITUDE, lng);
		seen.put(RadarDatabase.DATETIME, "Dec 15, 2026 10:00:00 AM");
		seen.put(RadarDatabase.STATE, "Not Bonded");
		db.saveBtConnectInstance(seen);
		db.close();
	}

	@Test
	public void tabHolderShowsAdapterNameTabsAndStoredListMenu() {
		BTTabHolder tabs = tabs();
		// The header shows the adapter name set in setUp.
		assertEquals("Radar phone", text(tabs.getWindow().getDecorView(), R.id.btname_bttabholder));
		assertEquals(2, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getLocalActivityManager().getActivity("Paired") instanceof PairedTab);
		assertTrue(newTab(tabs) instanceof NewTab);

		// The btlist menu item opens the stored-device list.
		shadowOf((Activity) tabs).clickMenuItem(R.id.btlist);
		assertEquals(BTList.class.getName(), nextStarted(tabs).getComponent().getClassName());
	}

	@Test
	public void tabHolderWithBluetoothOffSaysSo() {
		adapter.disable();
		BTTabHolder tabs = tabs();
		// With the adapter off, the name field holds a single space and a toast explains why.
		assertEquals(" ", text(tabs.getWindow().getDecorView(), R.id.btname_bttabholder));
		assertEquals("Bluetooth not enabled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pairedTabListsBondedDevicesWithClassAndIcon() {
		// Only PHONE is bonded here, so the paired list must hold exactly one row.
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(adapter.getRemoteDevice(PHONE))));
		PairedTab paired = (PairedTab) tabs().getLocalActivityManager().getActivity("Paired");
		ListView list = (ListView) paired.findViewById(R.id.pairedlist);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Phone", text(row, R.id.bt_list_name));
		assertEquals(PHONE, text(row, R.id.bt_list_mac));
		assertEquals("PHONE_SMART", text(row, R.id.bt_list_type));
		assertEquals(R.drawable.phone_icon_white, icon(row, R.id.bt_list_image));
	}

	@Test
	public void pairedTabShowsUnknownClassAsUnknown() {
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(adapter.getRemoteDevice(ODD))));
		PairedTab paired = (PairedTab) tabs().getLocalActivityManager().getActivity("Paired");
		View row = row((ListView) paired.findViewById(R.id.pairedlist), 0);
		// ODD's class code matches no known type, so both the label and the icon fall back to
		// their unknown forms.
		assertEquals("UNKNOWN", text(row, R.id.bt_list_type));
		assertEquals(R.drawable.unknown_icon_white, icon(row, R.id.bt_list_image));
	}

	@Test
	public void scanListsFoundUnbondedDevicesAndClosesDialogWhenDone() {
		NewTab tab = newTab(tabs());
		// A discovery that another app ran ends before this screen's first scan.
		tab.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		// The search button both shows the progress dialog and starts discovery.
		tab.findViewById(R.id.search_newtab).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		assertTrue(adapter.isDiscovering());

		// PHONE is bonded and LAPTOP is not, and the test expects only LAPTOP among the found
		// devices.
		for (String mac : new String[] { LAPTOP, PHONE }) {
			tab.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(mac)));
			idle();
		}
		ListView list = (ListView) tab.findViewById(R.id.newlist);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Laptop", text(row, R.id.bt_list_name));
		assertEquals("COMPUTER_LAPTOP", text(row, R.id.bt_list_type));
		assertEquals(R.drawable.laptop_icon_white, icon(row, R.id.bt_list_image));

		tab.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
		// The finish broadcast closes the progress dialog.
		assertFalse(progress.isShowing());

		// Pressing sort_newtab afterwards leaves the list empty.
		tab.findViewById(R.id.sort_newtab).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	@Config(shadows = TestShadows.DiscoveryFailsShadow.class)
	public void scanDialogClosesWhenDiscoveryCannotStart() {
		newTab(tabs()).findViewById(R.id.search_newtab).performClick();
		// With the shadow from Config in place, the progress dialog must already be closed when
		// the click returns.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void scanWithBluetoothOffSaysSo() {
		NewTab tab = newTab(tabs());
		// The adapter is disabled only after the tab exists, so the check made when the scan
		// starts is the one under test.
		adapter.disable();
		tab.findViewById(R.id.search_newtab).performClick();
		assertEquals("Bluetooth not enabled", ShadowToast.getTextOfLatestToast());
		assertFalse(adapter.isDiscovering());
	}

	@Test
	public void rowDialogPairsRemembersShowsDetailsAndCancels() {
		BTTabHolder tabs = tabs();
		NewTab tab = newTab(tabs);
		tab.findViewById(R.id.search_newtab).performClick();
		tab.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(LAPTOP)));
		idle();
		ListView list = (ListView) tab.findViewById(R.id.newlist);
		Object[][] buttons = {
			{ R.id.bt_pair_dialog, android.provider.Settings.ACTION_BLUETOOTH_SETTINGS },
			{ R.id.bt_remember_dialog, BTRememberDetail.class.getName() },
			{ R.id.bt_detail_dialog, BTInfoDetail.class.getName() },
		};
		for (Object[] b : buttons) {
			// The row is clicked again each round because every button closes the dialog.
			list.performItemClick(row(list, 0), 0, 0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			((Button) dialog.findViewById((Integer) b[0])).performClick();
			Intent started = nextStarted(tabs);
			// The pair button starts a settings action with no component, so its action is
			// compared. The other two buttons start this app's screens and must carry the MAC.
			String what = started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
			assertEquals(b[1], what);
			if (started.getComponent() != null)
				assertEquals(LAPTOP, started.getStringExtra("mac"));
			assertFalse(dialog.isShowing());
		}
		list.performItemClick(row(list, 0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel only closes the dialog.
		dialog.findViewById(R.id.bt_cancel_dialog).performClick();
		assertFalse(dialog.isShowing());
	}

	BTInfoDetail infoDetail(String mac) {
		return Robolectric.buildActivity(BTInfoDetail.class, new Intent().putExtra("mac", mac)).setup().get();
	}

	@Test
	public void infoDetailShowsTheDevice() {
		BTInfoDetail detail = infoDetail(LAPTOP);
		View v = detail.getWindow().getDecorView();
		assertEquals("Laptop", text(v, R.id.btname_tv_infoDetail));
		assertEquals(R.drawable.laptop_icon_white, icon(v, R.id.icon_infoDetail));
		assertEquals(LAPTOP, text(v, R.id.btmac_et_infoDetail));
		assertEquals("COMPUTER_LAPTOP", text(v, R.id.btclass_et_infoDetail));
		assertEquals("Not Bonded", text(v, R.id.btbondstate_et_infoDetail));
		// The laptop's only service reads as AUDIO.
		assertEquals(Arrays.asList("AUDIO"), Arrays.asList(items((Spinner) v.findViewById(R.id.uuid_spinner_infoDetail))));
	}

	@Test
	public void infoDetailNamesEachBondStateAndUnknownClass() {
		View phone = infoDetail(PHONE).getWindow().getDecorView();
		assertEquals("Bonded", text(phone, R.id.btbondstate_et_infoDetail));
		assertEquals(Arrays.asList("TELEPHONY"), Arrays.asList(items((Spinner) phone.findViewById(R.id.uuid_spinner_infoDetail))));
		View odd = infoDetail(ODD).getWindow().getDecorView();
		assertEquals("Bonding", text(odd, R.id.btbondstate_et_infoDetail));
		// A device without a name shows an empty name field, and with no services its spinner has
		// no items.
		assertEquals("", text(odd, R.id.btname_tv_infoDetail));
		assertEquals("UNKNOWN", text(odd, R.id.btclass_et_infoDetail));
		assertEquals(0, items((Spinner) odd.findViewById(R.id.uuid_spinner_infoDetail)).length);
	}

	BTRememberDetail remember(String mac) {
		return Robolectric.buildActivity(BTRememberDetail.class, new Intent().putExtra("mac", mac)).setup().get();
	}

	/** Adds a location through the screen's button, as BTAddLocation or WIFIAddLocation returns it. */
	static void locate(Activity detail, int button, Intent place) {
		detail.findViewById(button).performClick();
		// Answers the screen's pending request with RESULT_OK and the given place, as the location
		// screen would.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
	}

	static Intent place(String lat, String lng, String address) {
		return new Intent().putExtra(BTAddLocation.LATITUDE, lat).putExtra(BTAddLocation.LONGITUDE, lng).putExtra(BTAddLocation.LOCATION, address);
	}

	static int count(Cursor c) {
		// Closes the cursor after counting, so each count leaves nothing open.
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void rememberStoresDeviceServicesAndDatedSighting() {
		BTRememberDetail detail = remember(LAPTOP);
		detail.findViewById(R.id.save_btn_remember).performClick();
		// Saving before a location is set only shows a toast and keeps the screen open.
		assertEquals("Location not set", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.addlocation_btn_remember).performClick();
		Intent add = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(BTAddLocation.class.getName(), add.getComponent().getClassName());
		assertEquals("Laptop", add.getStringExtra("name"));
		// The add-location request carries the device name and its index, 4 for the laptop.
		assertEquals(4, add.getIntExtra("index", -1));
		shadowOf(detail).receiveResult(add, Activity.RESULT_OK, place("51.5", "-0.12", " Downing Street 10 , Westminster , England , United Kingdom"));

		detail.findViewById(R.id.save_btn_remember).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		// Another device, here one whose name is not known yet, needs a location of its own.
		BTRememberDetail odd = remember(ODD);
		odd.findViewById(R.id.save_btn_remember).performClick();
		assertEquals("Location not set", ShadowToast.getTextOfLatestToast());
		locate(odd, R.id.addlocation_btn_remember, place("48.85", "2.35", "Paris"));
		odd.findViewById(R.id.save_btn_remember).performClick();
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());

		// A second save of the same device adds only a sighting.
		BTRememberDetail again = remember(LAPTOP);
		locate(again, R.id.addlocation_btn_remember, place("51.5", "-0.12", "Downing Street"));
		again.findViewById(R.id.save_btn_remember).performClick();
		// The finished activity's context is used only to reach the same database file.
		RadarDatabase db = new RadarDatabase(detail).open();
		// ODD was saved once and LAPTOP twice, yet each has one device row and LAPTOP has one
		// service row; only the sightings grow to two.
		assertEquals(1, count(db.getBtDevice(ODD)));
		Cursor device = db.getBtDevice(LAPTOP);
		device.moveToFirst();
		assertEquals(1, device.getCount());
		assertEquals("Laptop", device.getString(device.getColumnIndex(RadarDatabase.BTNAME)));
		assertEquals("4", device.getString(device.getColumnIndex(RadarDatabase.BTINDEX)));
		assertEquals("COMPUTER_LAPTOP", device.getString(device.getColumnIndex(RadarDatabase.CLASS)));
		device.close();
		assertEquals(1, count(db.getUuid(LAPTOP)));
		Cursor seen = db.getBtInstances(LAPTOP);
		assertEquals(2, seen.getCount());
		// The first sighting keeps the latitude and full address from the first save.
		seen.moveToFirst();
		assertEquals("51.5", seen.getString(seen.getColumnIndex(RadarDatabase.BLATITUDE)));
		assertEquals(" Downing Street 10 , Westminster , England , United Kingdom", seen.getString(seen.getColumnIndex(RadarDatabase.BLNAME)));
		// The screen stamps each sighting with a non-empty time.
		assertFalse(seen.getString(seen.getColumnIndex(RadarDatabase.DATETIME)).isEmpty());
		seen.close();
		db.close();
	}

	@Test
	public void rememberKeepsLocationUnsetWhenAddLocationIsCancelled() {
		BTRememberDetail detail = remember(LAPTOP);
		detail.findViewById(R.id.addlocation_btn_remember).performClick();
		Intent add = shadowOf(detail).getNextStartedActivityForResult().intent;
		// A cancelled add-location shows a toast and leaves the location unset, so Save still
		// refuses.
		shadowOf(detail).receiveResult(add, Activity.RESULT_CANCELED, new Intent());
		assertEquals("Unable to retrieve location", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.save_btn_remember).performClick();
		assertEquals("Location not set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedListSaysNoDeviceFoundWhenEmpty() {
		Robolectric.buildActivity(BTList.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No device found", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void storedListShowsDevicesAndOpensOne() {
		store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Downing Street", "51.5", "-0.12");
		store(PHONE, "Phone", 11, "PHONE_SMART", "Baker Street", "51.52", "-0.15");
		BTList list = Robolectric.buildActivity(BTList.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.full_btlist);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 is PHONE, the device stored second.
		View row = row(lv, 1);
		assertEquals("Phone", text(row, R.id.bt_list_name));
		assertEquals("PHONE_SMART", text(row, R.id.bt_list_type));
		assertEquals(R.drawable.phone_icon_white, icon(row, R.id.bt_list_image));

		lv.performItemClick(row, 1, 1);
		Intent open = nextStarted(list);
		assertEquals(BTFulllistDetail.class.getName(), open.getComponent().getClassName());
		// index carries the list position and indexer the stored index, here 1 and 11 for PHONE.
		assertEquals(1, open.getIntExtra("index", -1));
		assertEquals(11, open.getIntExtra("indexer", -1));
		assertEquals(R.drawable.phone_icon_white, open.getIntExtra("icon", -1));
		assertEquals(PHONE, open.getStringExtra("mac"));
		assertEquals("Phone", open.getStringExtra("name"));
	}

	static Intent fromList(String mac, String name, int indexer, int icon) {
		// Builds the extras BTList sends when it opens a stored device, with list position 0.
		return new Intent().putExtra("index", 0).putExtra("indexer", indexer).putExtra("icon", icon).putExtra("mac", mac).putExtra("name", name);
	}

	@Test
	public void storedDeviceShowsInfoDialogAndSightingsList() {
		store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Downing Street", "51.5", "-0.12");
		// A second store of the same MAC adds only a sighting, which gives two rows in the list
		// tab.
		store(LAPTOP, "Laptop", 4, "COMPUTER_LAPTOP", "Baker Street", "51.52", "-0.15");
		BTFulllistDetail detail = Robolectric.buildActivity(BTFulllistDetail.class, fromList(LAPTOP, "Laptop", 4, R.drawable.laptop_icon_white)).setup().get();
		View v = detail.getWindow().getDecorView();
		assertEquals("Laptop", text(v, R.id.btname_tv_detail));
		assertEquals(R.drawable.laptop_icon_white, icon(v, R.id.bt_class_type_image));

		v.findViewById(R.id.bt_metaInfo).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals(LAPTOP, ((EditText) info.findViewById(R.id.btmac_et_detailitem)).getText().toString());
		assertEquals("COMPUTER_LAPTOP", ((EditText) info.findViewById(R.id.btclass_et_detailitem)).getText().toString());
		assertEquals(Arrays.asList("AUDIO"), Arrays.asList(items((Spinner) info.findViewById(R.id.uuid_spinner_detailitem))));

		// The sightings live in the List tab's BTInfoTab, reached through the detail screen's
		// activity manager.
		BTInfoTab listTab = (BTInfoTab) detail.getLocalActivityManager().getActivity("List");
		ListView sightings = (ListView) listTab.findViewById(R.id.bt_history_list);
		assertEquals(2, sightings.getAdapter().getCount());
		View row = row(sightings, 1);
		assertEquals("Baker Street", text(row, R.id.bt_list_location));
		assertEquals("Dec 15, 2026 10:00:00 AM", text(row, R.id.bt_list_timedate));
		assertEquals(R.drawable.place_icon_white, icon(row, R.id.bt_list_history_image));
		// A second tab view must exist beside the list tab.
		assertNotNull(detail.getTabHost().getTabWidget().getChildTabViewAt(1));
	}
}
