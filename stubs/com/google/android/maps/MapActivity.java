// Stand-in for the Maps v1 add-on library (not served by any registry); see README.md, Stand-ins.
package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Maps v1 add-on library's MapActivity, which the phone supplied and no registry
 * serves. It is a plain Activity here; no map service runs behind it.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
