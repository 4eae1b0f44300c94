/*
 * A map overlay item that also carries an int index, which CustomBalloonOverlayView uses to pick
 * the balloon icon; the setter can change it later.
 */
package com.calrinix.radarlite;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class CustomOverlayItem extends OverlayItem 
{    
	protected int mIndex;
     public CustomOverlayItem(GeoPoint point, String title, String snippet, int imageIndex) {
          super(point, title, snippet);
          mIndex = imageIndex;
     }
     
     public int getImageIndex() {
          return mIndex;
     }
     
     public void setImageIndex(int imageIndex) {
          mIndex = imageIndex;
     }

}
