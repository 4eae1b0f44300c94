/*
 * Covers the app's first screens under Robolectric. The launcher splash hands over to Menu_Main,
 * and the trial count refuses the eleventh launch with a dialog. The four menu tiles open their
 * screens, Settings mirrors and switches the radios, and Help shows its text. launch finds the
 * launcher through the package manager, so the tests follow whichever activity the manifest marks
 * as launcher. The trial test switches RadarActivity's static check flag by reflection and always
 * restores it.
 */
package com.calrinix.radarlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The launcher, the trial, the main menu, Settings and Help.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Starts the launcher activity as Android does, from the manifest's MAIN/LAUNCHER entry. */
	static ActivityController<Activity> launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app, so only its own launcher entry can match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		String name = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		@SuppressWarnings("unchecked")
		Class<Activity> launcher = (Class<Activity>) Class.forName(name);
		// setup drives the activity through create, start and resume, as a real launch does.
		return Robolectric.buildActivity(launcher, main).setup();
	}

	@Test
	public void launchShowsSplashThenMenu() throws Exception {
		Activity splash = launch().get();
		assertTrue(splash instanceof RadarActivity);
		// Right after launch nothing is shown and nothing has started yet; the menu opens only
		// after the splash wait.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Sleeps in real time, and the wait must outlast the splash delay, or there is no started
		// intent to read.
		Thread.sleep(6700);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Menu_Main.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void trialAllowsTenLaunchesThenOffersThePaidApp() throws Exception {
		Field splashFlag = RadarActivity.class.getDeclaredField("check");
		splashFlag.setAccessible(true);
		try {
			for (int i = 1; i <= 10; i++) {
				launch();
				// Each launch in this test counts toward the trial, and none of the first ten may
				// show a dialog.
				assertNull("launch " + i, ShadowAlertDialog.getLatestAlertDialog());
			}
			// Ends the ten splash waits now rather than after the test.
			splashFlag.set(null, false);
			// Half a second lets the ten splash waits see the cleared flag before the next launch.
			Thread.sleep(500);

			Activity eleventh = launch().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Trail version is over"));
			// The dialog cannot be dismissed, so its two buttons are the only ways out.
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the work posted by the click, so the started intent can be read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent store = shadowOf(eleventh).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertTrue(store.getDataString().contains("details?id="));

			// A twelfth launch is refused too; No closes the app.
			Activity twelfth = launch().get();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(twelfth.isFinishing());
		} finally {
			// Restored even when an assertion fails, because the field is static and the other
			// tests rely on the splash wait.
			splashFlag.set(null, true);
		}
	}

	@Test
	public void menuTilesOpenTheirScreens() {
		Menu_Main menu = Robolectric.buildActivity(Menu_Main.class).setup().get();
		int[] tiles = { R.id.r1, R.id.r2, R.id.r3, R.id.r4 };
		Class<?>[] screens = { BTTabHolder.class, WIFINewList.class, Settings.class, Help.class };
		// getNextStartedActivity takes each intent off the queue, so every click is checked only
		// against its own screen.
		for (int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void settingsTogglesShowAndSwitchTheRadios() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Bluetooth is on and WiFi off before Settings opens, so each toggle must read the radio's
		// actual state rather than a default.
		wifi.setWifiEnabled(false);

		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		ToggleButton b = (ToggleButton) settings.findViewById(R.id.toggleBluetooth);
		ToggleButton w = (ToggleButton) settings.findViewById(R.id.togglewifi);
		assertTrue(b.isChecked());
		assertFalse(w.isChecked());

		b.performClick();
		w.performClick();
		assertFalse(bluetooth.isEnabled());
		// One click on each toggle flips both radios: Bluetooth goes off and WiFi comes on.
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void helpShowsItsText() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		// Depends on the help layout being a scroll view whose first child is the text.
		View scroll = content.getChildAt(0);
		TextView text = (TextView) ((ViewGroup) scroll).getChildAt(0);
		assertEquals(help.getString(R.string.help), text.getText().toString());
		assertTrue(text.getText().toString().contains("Settings"));
	}
}
