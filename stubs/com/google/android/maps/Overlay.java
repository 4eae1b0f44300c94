// Stand-in for the Maps v1 add-on library (not served by any registry); see README.md, Stand-ins.
package com.google.android.maps;

/**
 * Stand-in for the Maps v1 add-on library's Overlay: something a MapView holds on top of the map.
 * A tap at a point reaches it through onTap.
 */
public abstract class Overlay {

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
