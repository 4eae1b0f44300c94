/*
 * Renders the map balloon for a CustomOverlayItem. setupView inflates the balloon layout into the
 * parent and keeps its title, snippet and image views. setBalloonData then fills those views from
 * the item, choosing the icon by the item's image index. The icon table repeats BTRememberDetail's
 * 51-entry table and adds a wifi icon at position 51, so a Bluetooth class index maps to the same
 * icon here.
 */
package com.calrinix.radarlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CustomBalloonOverlayView<Item extends OverlayItem> extends BalloonOverlayView<CustomOverlayItem> {
     private TextView title;
     private TextView snippet;
     private ImageView image;
     /*icon array */
     public static int[] resId = {R.drawable.unknown_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.laptop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.headphones_icon_white,R.drawable.headset_icon_white,R.drawable.headphones_icon_white,R.drawable.mic_icon_white,R.drawable.speaker_icon_white,R.drawable.headphones_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.speaker_icon_white,R.drawable.video_icon_white,R.drawable.gamepad_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.wifi_white};

     
     /**
      * Downloads a bitmap from the first URL argument off the UI thread. A malformed URL, a failed
      * read or undecodable data all give a null result.
      */
     private class FetchImageTask extends AsyncTask<String, Integer, Bitmap> {

         @Override
         protected Bitmap doInBackground(String... arg0) {
        	 Bitmap bitmap = null; 
             try { 
                 bitmap = BitmapFactory.decodeStream((InputStream) new URL(arg0[0]).getContent()); 
             } catch (MalformedURLException e) { 
                 e.printStackTrace(); 
             } catch (IOException e) { 
                 e.printStackTrace(); 
             } 
             return bitmap; 
         }        
     }

     /**
      * balloonBottomOffset is handed straight to the base balloon view.
      */
     public CustomBalloonOverlayView(Context context, int balloonBottomOffset) {
          super(context, balloonBottomOffset);     
     }



     @Override
     protected void setupView(Context context, final ViewGroup parent) {

		// set up the view and get references to relevant elements

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with parent as the root attaches the layout to parent and returns parent, so
		// the lookups below search it.
		View v = inflater.inflate(R.layout.baloon_overlay_built, parent);

		// These fields are set only here, so setBalloonData depends on setupView having run first.
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
		image = (ImageView) v.findViewById(R.id.balloon_item_image);
     }
     @Override
     protected void setBalloonData(CustomOverlayItem item, ViewGroup parent) {
          
          
          // map the item's data to views
          
          
          title.setText(item.getTitle());
          snippet.setText(item.getSnippet());

          // getImageIndex must be within 0 to 51. For example, 4 gives the laptop icon and 51 the
          // wifi icon, while any other value throws ArrayIndexOutOfBoundsException.
          image.setImageResource(resId[item.getImageIndex()]);
          
     }
}
