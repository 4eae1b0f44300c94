// Stand-in for the Maps v1 add-on library (not served by any registry); see README.md, Stand-ins.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps v1 add-on library's MapView, whose map renderer and tile service run in no
 * host here. It keeps what the calls set (overlays, zoom controls, map modes, centre and zoom) and
 * draws no map.
 */
public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls;
	private boolean satellite;
	private boolean traffic;
	private boolean streetView;
	GeoPoint center;
	int zoom;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		// The flag is only stored in this stub, which shows no zoom controls, unlike the Maps
		// library's MapView, which puts them on the map.
		builtInZoomControls = on;
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setTraffic(boolean on) {
		traffic = on;
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void setStreetView(boolean on) {
		streetView = on;
	}

	public boolean isStreetView() {
		return streetView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/** A child, such as a balloon, stands above the centre, where the map was last moved to. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (r - l - child.getMeasuredWidth()) / 2;
			int bottom = (b - t) / 2;
			child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
		}
	}
}
