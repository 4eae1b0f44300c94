// Replacement for the map balloon library (never published), written from the app's callers; see README.md, Stand-ins.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * Replacement for the map balloon library's itemized overlay (the library was never published;
 * this is written from the app's callers). Tapping item i shows a balloon on the map view with
 * item i's data; the subclass makes the balloon view.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;
	private final int balloonBottomOffset;
	private BalloonOverlayView<Item> balloonView;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		// The balloon stands above the marker.
		balloonBottomOffset = defaultMarker.getIntrinsicHeight();
	}

	public MapView getMapView() {
		return mapView;
	}

	public int getBalloonBottomOffset() {
		return balloonBottomOffset;
	}

	protected abstract BalloonOverlayView<Item> createBalloonOverlayView();

	@Override
	protected boolean onTap(int index) {
		if (balloonView == null) {
			balloonView = createBalloonOverlayView();
			// The balloon is added with no layout parameters, so this stub does not pin it to the
			// tapped item's point, unlike the balloon library, which anchors it there.
			mapView.addView(balloonView);
		}
		balloonView.setData(getItem(index));
		mapView.getController().animateTo(getItem(index).getPoint());
		return true;
	}
}
