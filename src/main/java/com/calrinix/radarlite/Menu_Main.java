/*
 * Main menu screen with four tappable layouts. Each tap plays the same alpha animation on the
 * tapped view and opens one screen: BTTabHolder, WIFINewList, Settings or Help.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class Menu_Main extends Activity{
    /** Called when the activity is first created. */
	 
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, which look up r1 to r4 in
        // the main layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
       
        // Loaded once and shared by all four handlers.
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

        RelativeLayout BT = (RelativeLayout) findViewById(R.id.r1);
        BT.setOnClickListener(new View.OnClickListener(){	    	   
            	public void onClick(View arg0) {
            	 		// The animation starts on the tapped view and the next screen launches at
            	 		// once, without waiting for the animation to end.
            	 		arg0.startAnimation(animAlpha);
		                 Intent i=new Intent(Menu_Main.this,BTTabHolder.class);
		                 startActivity(i);
		                 
            }
        });
        
        RelativeLayout wifi = (RelativeLayout) findViewById(R.id.r2);
        wifi.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0) {
        	 		arg0.startAnimation(animAlpha);
        	 		Intent i=new Intent(Menu_Main.this,WIFINewList.class);
	                startActivity(i);
        	}
        });
        
        RelativeLayout settings = (RelativeLayout) findViewById(R.id.r3);
        settings.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0) {
        	 		arg0.startAnimation(animAlpha);
        	 		Intent i=new Intent(Menu_Main.this,Settings.class);
	                startActivity(i);
        	}
        });
        
        RelativeLayout help = (RelativeLayout) findViewById(R.id.r4);
        help.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0) {
        	 		arg0.startAnimation(animAlpha);
        	 		Intent i=new Intent(Menu_Main.this,Help.class);
	                startActivity(i);
        	}
        });

        
    }   

         
}
