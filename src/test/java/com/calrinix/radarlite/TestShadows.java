/*
 * Gathers the Robolectric shadows the tests run with. GeocoderShadow keeps its answer and its
 * failure switch in statics that all Geocoder instances and all tests share. MapTest.setUp
 * therefore resets both through setAddress before each test.
 */
package com.calrinix.radarlite;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shadows named in robolectric.properties. The four empty ones replace Robolectric's fakes of the
 * tab classes, so the real TabHost starts the tab activities. GeocoderShadow answers every
 * Geocoder with the address a test sets, or throws when a test asks it to.
 */
public class TestShadows {

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is answered as not being a sandbox activity intent.
			return false;
		}
	}

	/** Named by a test's own @Config: the adapter refuses to start a discovery. */
	@Implements(BluetoothAdapter.class)
	public static class DiscoveryFailsShadow extends ShadowBluetoothAdapter {
		@Implementation
		protected boolean startDiscovery() {
			return false;
		}
	}

	@Implements(Geocoder.class)
	public static class GeocoderShadow {
		/**
		 * Shared by all Geocoders; a test may set it to an empty list, for a place with no
		 * address, or to null.
		 */
		static List<Address> answer = new ArrayList<Address>();
		/**
		 * When true, every lookup throws before answer is read; setAddress puts it back to false.
		 */
		static boolean fail;

		/** Every Geocoder answers with one address at this place, and stops failing. */
		static void setAddress(double latitude, double longitude, String street, String number) {
			// A new list is made rather than the old one cleared, so a list that an earlier lookup
			// already returned is left as it was.
			answer = new ArrayList<Address>();
			fail = false;
			Address a = new Address(Locale.US);
			a.setLatitude(latitude);
			a.setLongitude(longitude);
			a.setThoroughfare(street);
			a.setSubThoroughfare(number);
			a.setSubAdminArea("Westminster");
			a.setAdminArea("England");
			a.setCountryName("United Kingdom");
			answer.add(a);
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			if (fail)
				throw new IOException("Service not available");
			return answer;
		}
	}
}
