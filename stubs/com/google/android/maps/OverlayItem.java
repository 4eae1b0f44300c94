// Stand-in for the Maps v1 add-on library (not served by any registry); see README.md, Stand-ins.
package com.google.android.maps;

/**
 * Stand-in for the Maps v1 add-on library's OverlayItem: a marker's point, title and snippet.
 */
public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
