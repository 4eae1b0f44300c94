/*
 * Keeps map markers in an ordered list behind the balloon overlay base class. addOverlay appends a
 * marker and calls populate. After that, the base class reads the markers back by index through
 * size and createItem. Tapping a marker opens the balloon that createBalloonOverlayView builds.
 */
package com.calrinix.radarlite;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;

/**
 * Holds the markers of a map screen; a tapped marker shows a CustomBalloonOverlayView with its
 * title, snippet and icon.
 */
public class CustomItemizedOverlay<Item extends OverlayItem> extends BalloonItemizedOverlay<Item> {

	/**
	 * Index i in this list is the item createItem(i) returns, so markers keep the order they were
	 * added in.
	 */
	private ArrayList<Item> m_overlays = new ArrayList<Item>();

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}

	public void addOverlay(Item overlay) {
		m_overlays.add(overlay);
		// populate must follow every add so the base overlay rereads size and createItem and picks
		// up the new marker.
		populate();
	}

	@Override
	protected Item createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected BalloonOverlayView<Item> createBalloonOverlayView() {
		// CustomBalloonOverlayView fills its views from CustomOverlayItem, the only item type the
		// map screens add.
		return (BalloonOverlayView<Item>) (BalloonOverlayView<?>) new CustomBalloonOverlayView<Item>(getMapView().getContext(), getBalloonBottomOffset());
	}
}
