/*
 * Shows a splash screen, then uses a launch counter kept in RadarDatabase to decide whether to
 * continue. onCreate calls isValid once, which reads the single stored row, creates or increments
 * it, and reports whether the limit is reached. When valid, a background thread waits out the
 * splash delay and then opens Menu_Main; otherwise a non-cancelable dialog offers the store
 * listing or closes the activity.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class RadarActivity extends Activity
{
	private String android_id;
	/**
	 * Static flag read by the splash loop; while it stays true the full delay runs, and clearing
	 * it ends the wait early.
	 */
	private static boolean check = true;
	/**
	 * Splash delay in milliseconds, consumed in 100 ms steps, so the loop sleeps at most 60 times.
	 */
	private static int splashTime = 6000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/** 
		 * Setting up layout
		 */
		setContentView(R.layout.splash);

		if(isValid())
		{
			Thread splashTread = new Thread() 
			{
				@Override
				public void run() 
				{
					int waited = 0;
					try 
					{
						// Waited only grows while check is true, so clearing the flag stops the
						// loop at its next test.
						while(check && (waited < splashTime)) 
						{
							sleep(100);
							if(check) {
								waited += 100;
							}
						}
					} 
					catch(InterruptedException e) 
					{
					} 
					finally 
					{
						// Runs after a full wait, an early stop or an interrupt alike, so the menu
						// always opens and this splash activity is finished.
						startActivity(new Intent(RadarActivity.this, Menu_Main.class));
						finish();
					}
				}
			};
			splashTread.start();        
		}
		else
		{
			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RadarActivity.this);
			 alertDialogBuilder.setTitle("Radar Message");
			 alertDialogBuilder.setMessage("Trail version is over, would you like to purchase the paid version of this app !!").setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					// Only opens the store listing; unlike the No button, it does not finish this
					// activity.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.calrinix.radar"));
					startActivity(i);
				}
			  })
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					RadarActivity.this.finish();
				}
			});
			 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	
	/**
	 * Counts app launches; the trial is over once the count has reached ten.
	 */
	private boolean isValid()
	{
		// Local flag that shadows the static check, so it affects only this method's return value
		// and not the splash loop.
		boolean check = true;
		RadarDatabase database = new RadarDatabase(RadarActivity.this);
		
		database.open();
		Cursor cursor = database.getTrail();
		cursor.moveToFirst();
		// No row yet means a first launch, so the count is stored as 1 and the launch is valid.
		if(cursor.getCount() == 0)
		{
			ContentValues values = new ContentValues();
			values.put(RadarDatabase.TRAIL_ID, "me");
			values.put(RadarDatabase.TRAIL_NUMBER, Integer.toString(1));
			database.createTrail(values);
		}
		else
		{
			cursor = database.getTrail();
			cursor.moveToFirst();
			// The count is stored as text and parsed back. Example: a stored 9 becomes 10 and this
			// launch stays valid; the next launch reads 10 and is refused, so ten launches
			// succeed.
			int trailNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(RadarDatabase.TRAIL_NUMBER)));
			Log.d("Radar Trail number >> ", Integer.toString(trailNumber));
			if(trailNumber < 10)
			{
				ContentValues values = new ContentValues();
				values.put(RadarDatabase.TRAIL_ID, "me");
				values.put(RadarDatabase.TRAIL_NUMBER,Integer.toString(trailNumber + 1));
				Log.d("Radar Trail number >> ", Integer.toString(trailNumber + 1));
				database.updateTrail(values);
			}
			else
			{
				check = false;
			}
		}
		// Closed on every path before returning the result.
		database.close();
		
		return check;
	}
}
