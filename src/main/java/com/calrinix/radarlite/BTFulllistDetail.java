/*
 * Shows one device's detail screen with a List tab and a Map tab, and publishes the device's data
 * through static fields that BTHistoryTab reads. onCreate copies index, mac, name, icon and
 * indexer from the starting intent. It then loads the device's class and its UUID list from
 * RadarDatabase before any tab is added. The info icon opens a dialog showing the MAC, class and
 * UUIDs in read-only fields, and the header shows the icon and name. BTHistoryTab reads mac and
 * indexer from here in its onResume.
 */
package com.calrinix.radarlite;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

public class BTFulllistDetail extends TabActivity{

	
	/**
	 * Static so the tab activities, which are separate activities, can read them; they keep the
	 * values of the last device opened, including when a later intent has no extras.
	 */
	public static int	index;
	public static int indexer = 0;
	public static String mac;
	public static String name;
	public static int icon;
	public static ArrayList<String> serviceList;
	/**
	 * Class text read from the device's row in onCreate.
	 */
	public static String btclass = "";
	
	public static String LONGITUDE = "longitude";
	public static String LATITUDE = "latitude";
	public static String LOCATION = "location";
	
	public static int[] resId = {
		
		R.drawable.unknown_icon_white, 		R.drawable.desktop_icon_white,		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,		R.drawable.laptop_icon_white,		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,		R.drawable.desktop_icon_white,		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,		R.drawable.phone_icon_white,		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,		R.drawable.phone_icon_white,		R.drawable.headphones_icon_white,
		R.drawable.headset_icon_white,		R.drawable.headphones_icon_white,	R.drawable.mic_icon_white,
		R.drawable.speaker_icon_white,		R.drawable.headphones_icon_white,	R.drawable.speaker_icon_white,
		R.drawable.speaker_icon_white,    	R.drawable.speaker_icon_white,		R.drawable.speaker_icon_white,
		R.drawable.video_icon_white,		R.drawable.video_icon_white,		R.drawable.video_icon_white,
		R.drawable.video_icon_white,		R.drawable.speaker_icon_white,		R.drawable.video_icon_white,
		R.drawable.gamepad_icon_white,		R.drawable.wearable_icon_white,		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,		R.drawable.wearable_icon_white,		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,		R.drawable.gamepad_icon_white,		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,		R.drawable.gamepad_icon_white,		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,		R.drawable.health_icon_white,		R.drawable.health_icon_white, 
		R.drawable.health_icon_white,		R.drawable.health_icon_white,		R.drawable.health_icon_white, 
		R.drawable.health_icon_white,		R.drawable.health_icon_white
	};
	
	Drawable drawable;
	List<Overlay> mapOverlays;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_item_fulllist);
		
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// Filled before the database reads and the tabs, both of which depend on mac.
			index 		= extras.getInt("index");
			mac			= extras.getString("mac");
			name 		= extras.getString("name");
			icon		= extras.getInt("icon");
			indexer		= extras.getInt("indexer");
		}
		Log.d("BTFulllistDetail", "onCreate > "+Integer.toString(index)+" "+mac+" : "+name);
		
		RadarDatabase db = new RadarDatabase(this);
		db.open();
		// Only the first row for this MAC is read, to get its class.
		Cursor c1 = db.getBtDevice(mac);
		c1.moveToFirst();
		btclass = c1.getString(c1.getColumnIndex(RadarDatabase.CLASS));
		
		Cursor c2 = db.getUuid(mac);
		serviceList = new ArrayList<String>();
		// Collects the UUID column of every row for this MAC in cursor order; with no rows the
		// list stays empty and the dialog's spinner shows nothing.
		c2.moveToFirst();
		while(c2.isAfterLast() == false) {
			serviceList.add(c2.getString(c2.getColumnIndex(RadarDatabase.UUID)));
			c2.moveToNext();
		}
		// Both cursors are closed before the database, after their data has been copied into
		// static fields.
		c1.close();
		c2.close();
		db.close();
		Log.d("BTFulllistDetail", "finish");
		
		ImageView info = (ImageView)findViewById(R.id.bt_metaInfo);
		info.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
			// The dialog is rebuilt on each tap from the static mac, btclass and serviceList, so
			// it shows the values of the last device loaded.
			final Dialog dialog = new Dialog(BTFulllistDetail.this);
			dialog.setContentView(R.layout.bt_info_dialog);
			dialog.setTitle(name);
			dialog.setCancelable(true);
			
			EditText mac_et = (EditText) dialog.findViewById(R.id.btmac_et_detailitem);
			mac_et.setText(mac);
			// Not focusable, so the fields display their values without being edited.
			mac_et.setFocusable(false);
			
			EditText class_et = (EditText) dialog.findViewById(R.id.btclass_et_detailitem);
			class_et.setText(btclass);
			class_et.setFocusable(false);
			
			Spinner spinner2 = (Spinner) dialog.findViewById(R.id.uuid_spinner_detailitem);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BTFulllistDetail.this, android.R.layout.simple_spinner_item, serviceList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner2.setAdapter(dataAdapter);
			spinner2.setFocusable(false);
			
			dialog.show();
			}
		});
		
		ImageView btImage = (ImageView)findViewById(R.id.bt_class_type_image);
		// icon is used as a drawable resource id.
		btImage.setImageResource(icon);
		
		TextView btName = (TextView)findViewById(R.id.btname_tv_detail);
		btName.setText(name);
		
		// Each tab hosts its own activity: List runs BTInfoTab and Map runs BTHistoryTab, and they
		// are added in that order, so List comes first.
		TabHost tabHost = getTabHost();
		Log.d("BTFulllistDetail", "onCreate > tabhost created");
		
		TabHost.TabSpec infospec = tabHost.newTabSpec("List");
		infospec.setIndicator("List",getResources().getDrawable(R.drawable.icon_list_view));
		
		Intent infoIntent = new Intent(this, BTInfoTab.class);
		infospec.setContent(infoIntent);
		
		Log.d("BTFulllistDetail", "onCreate > infospec");
		
		TabHost.TabSpec historyspec = tabHost.newTabSpec("Map");
		historyspec.setIndicator("Map",getResources().getDrawable(R.drawable.icon_map_view));
		Intent historyIntent = new Intent(this, BTHistoryTab.class);
		historyspec.setContent(historyIntent);
		
		Log.d("BTFulllistDetail", "onCreate > historyspec");
		
		tabHost.addTab(infospec); // Adding infospec tab
		Log.d("BTFulllistDetail", "onCreate > secondlast");
		tabHost.addTab(historyspec); // Adding historyspec tab
		Log.d("BTFulllistDetail", "onCreate > tabHost finish");
	}
	
}
