/*
 * Lists every Bluetooth device stored in the database, each with an icon chosen by its stored
 * class index. onCreate binds listItems to a BTAdapter and a click listener. Each onResume empties
 * the list and the parallel indexes list, reads all rows from getAllBt, maps each stored index
 * through resId to an icon and appends a Bluetooth entry. A click passes the row's position, class
 * index, icon, address and name to BTFulllistDetail. When the table is empty, a one-button alert
 * says no device was found.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class BTList extends Activity {

    /**
     * Shows listItems, whose contents are rebuilt on every onResume.
     */
    BTAdapter adapter;
    ArrayList<Bluetooth> listItems;
    /**
     * Class index per row, kept at the same positions as listItems because both are appended in
     * the same loop; the click listener reads it by list position.
     */
    ArrayList<Integer> indexes;
    private ListView listView1;

    
	/**
	 * The same 51 class values in the same order as BTInfoDetail.deviceInt, so a stored table
	 * index means the same device class in both classes.
	 */
	public static int deviceInt[] = new int[51];

	// Bluetooth device class values, same order as deviceString and resId
	static {
		deviceInt[0] = 0;
		deviceInt[1] = BluetoothClass.Device.COMPUTER_UNCATEGORIZED;
		deviceInt[2] = BluetoothClass.Device.COMPUTER_DESKTOP;
		deviceInt[3] = BluetoothClass.Device.COMPUTER_SERVER;
		deviceInt[4] = BluetoothClass.Device.COMPUTER_LAPTOP;
		deviceInt[5] = BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA;
		deviceInt[6] = BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA;
		deviceInt[7] = BluetoothClass.Device.COMPUTER_WEARABLE;
		deviceInt[8] = BluetoothClass.Device.PHONE_UNCATEGORIZED;
		deviceInt[9] = BluetoothClass.Device.PHONE_CELLULAR;
		deviceInt[10] = BluetoothClass.Device.PHONE_CORDLESS;
		deviceInt[11] = BluetoothClass.Device.PHONE_SMART;
		deviceInt[12] = BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY;
		deviceInt[13] = BluetoothClass.Device.PHONE_ISDN;
		deviceInt[14] = BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED;
		deviceInt[15] = BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET;
		deviceInt[16] = BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE;
		deviceInt[17] = BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE;
		deviceInt[18] = BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER;
		deviceInt[19] = BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
		deviceInt[20] = BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO;
		deviceInt[21] = BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO;
		deviceInt[22] = BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX;
		deviceInt[23] = BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO;
		deviceInt[24] = BluetoothClass.Device.AUDIO_VIDEO_VCR;
		deviceInt[25] = BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA;
		deviceInt[26] = BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER;
		deviceInt[27] = BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR;
		deviceInt[28] = BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER;
		deviceInt[29] = BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING;
		deviceInt[30] = BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY;
		deviceInt[31] = BluetoothClass.Device.WEARABLE_UNCATEGORIZED;
		deviceInt[32] = BluetoothClass.Device.WEARABLE_WRIST_WATCH;
		deviceInt[33] = BluetoothClass.Device.WEARABLE_PAGER;
		deviceInt[34] = BluetoothClass.Device.WEARABLE_JACKET;
		deviceInt[35] = BluetoothClass.Device.WEARABLE_HELMET;
		deviceInt[36] = BluetoothClass.Device.WEARABLE_GLASSES;
		deviceInt[37] = BluetoothClass.Device.TOY_UNCATEGORIZED;
		deviceInt[38] = BluetoothClass.Device.TOY_ROBOT;
		deviceInt[39] = BluetoothClass.Device.TOY_VEHICLE;
		deviceInt[40] = BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE;
		deviceInt[41] = BluetoothClass.Device.TOY_CONTROLLER;
		deviceInt[42] = BluetoothClass.Device.TOY_GAME;
		deviceInt[43] = BluetoothClass.Device.HEALTH_UNCATEGORIZED;
		deviceInt[44] = BluetoothClass.Device.HEALTH_BLOOD_PRESSURE;
		deviceInt[45] = BluetoothClass.Device.HEALTH_THERMOMETER;
		deviceInt[46] = BluetoothClass.Device.HEALTH_WEIGHING;
		deviceInt[47] = BluetoothClass.Device.HEALTH_GLUCOSE;
		deviceInt[48] = BluetoothClass.Device.HEALTH_PULSE_OXIMETER;
		deviceInt[49] = BluetoothClass.Device.HEALTH_PULSE_RATE;
		deviceInt[50] = BluetoothClass.Device.HEALTH_DATA_DISPLAY;
	}


    /**
     * Labels matching deviceInt position by position, entry for entry the same as
     * BTInfoDetail.deviceString.
     */
    public static String[] deviceString = { "UNKNOWN", 										//0x00 - 0
            "COMPUTER_UNCATEGORIZED",     // 0x0100 - 1
            "COMPUTER_DESKTOP",           // 0x0104 - 2
            "COMPUTER_SERVER",            // 0x0108 - 3
            "COMPUTER_LAPTOP",            // 0x010C - 4
            "COMPUTER_HANDHELD_PC_PDA",   // 0x0110 - 5
            "COMPUTER_PALM_SIZE_PC_PDA",  // 0x0114 - 6
            "COMPUTER_WEARABLE",          // 0x0118 - 7
            "PHONE_UNCATEGORIZED",        // 0x0200 - 8
            "PHONE_CELLULAR",             // 0x0204 - 9
            "PHONE_CORDLESS",             // 0x0208 - 10
            "PHONE_SMART",                // 0x020C - 11
            "PHONE_MODEM_OR_GATEWAY",     // 0x0210 - 12
            "PHONE_ISDN",                 // 0x0214 - 13
            "AUDIO_VIDEO_UNCATEGORIZED",  // 0x0400 - 14
            "AUDIO_VIDEO_WEARABLE_HEADSET", // 0x0404 - 15
            "AUDIO_VIDEO_HANDSFREE",      // 0x0408 - 16
            "AUDIO_VIDEO_MICROPHONE",     // 0x0410 - 17
            "AUDIO_VIDEO_LOUDSPEAKER" ,   // 0x0414 - 18
            "AUDIO_VIDEO_HEADPHONES",     // 0x0418 - 19
            "AUDIO_VIDEO_PORTABLE_AUDIO",   // 0x041C - 20
            "AUDIO_VIDEO_CAR_AUDIO",        // 0x0420 - 21
            "AUDIO_VIDEO_SET_TOP_BOX",      // 0x0424 - 22
            "AUDIO_VIDEO_HIFI_AUDIO",       // 0x0428 - 23
            "AUDIO_VIDEO_VCR",              // 0x042C - 24
            "AUDIO_VIDEO_VIDEO_CAMERA",     // 0x0430 - 25
            "AUDIO_VIDEO_CAMCORDER",        // 0x0434 - 26
            "AUDIO_VIDEO_VIDEO_MONITOR",    // 0x0438 - 27
            "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER",    // 0x043C
            "AUDIO_VIDEO_VIDEO_CONFERENCING",               // 0x0440
            "AUDIO_VIDEO_VIDEO_GAMING_TOY",                 // 0x0448
            "WEARABLE_UNCATEGORIZED",                       // 0x0700 - 31
            "WEARABLE_WRIST_WATCH",                         // 0x0704
            "WEARABLE_PAGER",                               // 0x0708
            "WEARABLE_JACKET",                              // 0x070C
            "WEARABLE_HELMET",                              // 0x0710
            "WEARABLE_GLASSES",                             // 0x0714        
            "TOY_UNCATEGORIZED",                            // 0x0800 - 37
            "TOY_ROBOT",                                    // 0x0804
            "TOY_VEHICLE",                                  // 0x0808
            "TOY_DOLL_ACTION_FIGURE",                       // 0x080C
            "TOY_CONTROLLER",                               // 0x0810
            "TOY_GAME",                                     // 0x0814
            "HEALTH_UNCATEGORIZED",                         // 0x0900 - 43
            "HEALTH_BLOOD_PRESSURE",                        // 0x0904
            "HEALTH_THERMOMETER",                           // 0x0908
            "HEALTH_WEIGHING",                              // 0x090C
            "HEALTH_GLUCOSE",                               // 0x0910
            "HEALTH_PULSE_OXIMETER",                        // 0x0914
            "HEALTH_PULSE_RATE" ,                           // 0x0918
            "HEALTH_DATA_DISPLAY"                           // 0x091C - 50
    };
    
    /**
     * One icon per class index. onResume picks resId[index] with the index read from the database,
     * so stored indexes must lie in 0 to 50 or the lookup throws ArrayIndexOutOfBoundsException.
     * Example: a stored 17 picks mic_icon_white and a stored 0 picks unknown_icon_white.
     */
    public static int resId[] = {                         // drawable ressources
            R.drawable.unknown_icon_white,            // 0x00 - 0
            R.drawable.desktop_icon_white,          // 0x0100 - 1
            R.drawable.desktop_icon_white,          // 0x0104 - 2
            R.drawable.desktop_icon_white,          // 0x0108 - 3
            R.drawable.laptop_icon_white,           // 0x010C - 4
            R.drawable.desktop_icon_white,          // 0x0110 - 5
            R.drawable.desktop_icon_white,          // 0x0114 - 6
            R.drawable.desktop_icon_white,          // 0x0118 - 7
            R.drawable.phone_icon_white,            // 0x0200 - 8
            R.drawable.phone_icon_white,            // 0x0204 - 9
            R.drawable.phone_icon_white,            // 0x0208 - 10
            R.drawable.phone_icon_white,            // 0x020C - 11
            R.drawable.phone_icon_white,            // 0x0210 - 12
            R.drawable.phone_icon_white,            // 0x0214 - 13
            R.drawable.headphones_icon_white,       // 0x0400 - 14
            R.drawable.headset_icon_white,          // 0x0404 - 15
            R.drawable.headphones_icon_white,       // 0x0408 - 16
            R.drawable.mic_icon_white,              // 0x0410 - 17
            R.drawable.speaker_icon_white,           // 0x0414 - 18
            R.drawable.headphones_icon_white,       // 0x0418 - 19
            R.drawable.speaker_icon_white,          // 0x041C - 20
            R.drawable.speaker_icon_white,          // 0x0420 - 21
            R.drawable.speaker_icon_white,          // 0x0424 - 22
            R.drawable.speaker_icon_white,          // 0x0428 - 23
            R.drawable.video_icon_white,            // 0x042C - 24
            R.drawable.video_icon_white,            // 0x0430 - 25
            R.drawable.video_icon_white,            // 0x0434 - 26
            R.drawable.video_icon_white,            // 0x0438 - 27
            R.drawable.speaker_icon_white,          // 0x043C - 28
            R.drawable.video_icon_white,            // 0x0440 - 29
            R.drawable.gamepad_icon_white,          // 0x0448 - 30
            R.drawable.wearable_icon_white,         // 0x0700 - 31      
            R.drawable.wearable_icon_white,         // 0x0704       
            R.drawable.wearable_icon_white,         // 0x0708 - 33
            R.drawable.wearable_icon_white,         // 0x070C 
            R.drawable.wearable_icon_white,         // 0x0710
            R.drawable.wearable_icon_white,         // 0x0714 - 36        
            R.drawable.gamepad_icon_white,          // 0x0800 - 37     
            R.drawable.gamepad_icon_white,          // 0x0804       
            R.drawable.gamepad_icon_white,          // 0x0808 - 39
            R.drawable.gamepad_icon_white,          // 0x080C     
            R.drawable.gamepad_icon_white,          // 0x0810 - 41     
            R.drawable.gamepad_icon_white,          // 0x0814 - 42
            R.drawable.health_icon_white,           // 0x0900 - 43     
            R.drawable.health_icon_white,           // 0x0904       
            R.drawable.health_icon_white,           // 0x0908 - 45
            R.drawable.health_icon_white,           // 0x090C     
            R.drawable.health_icon_white,           // 0x0910 - 47     
            R.drawable.health_icon_white,           // 0x0914 - 48
            R.drawable.health_icon_white,           // 0x0918 - 49     
            R.drawable.health_icon_white,           // 0x091C     
    };
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before findViewById can find the list view in it.
		setContentView(R.layout.list_devices);
		// Both lists exist before the adapter is built on listItems, and onResume relies on them
		// being non-null when it clears them.
		indexes = new ArrayList<Integer>();
		listItems = new ArrayList<Bluetooth>();
	    adapter = new BTAdapter(this, R.layout.list_row, listItems);
	    listView1 = (ListView)findViewById(R.id.full_btlist);      
	    listView1.setAdapter(adapter); 
	    // The listener field is initialised when the activity object is constructed, before
	    // onCreate runs, so it is already set here even though it is declared further down.
	    listView1.setOnItemClickListener(mDeviceClickListener);
 
	}
    /**
     * Builds the intent for BTFulllistDetail from the clicked row. position indexes listItems and
     * indexes alike, which holds only because onResume fills both row by row in the same pass.
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            Log.d("BTList", "OnItemClickListener > " + Integer.toString(position) +" " + listItems.get(position).mac + " : " + listItems.get(position).name);      
            // Make an intent to start next activity.
            Intent detailIntent = new Intent(BTList.this, BTFulllistDetail.class);
            // Two different numbers: "index" is the row's position in this list, "indexer" the
            // class table position read from the database.
            detailIntent.putExtra("index", position);
            detailIntent.putExtra("indexer", indexes.get(position));
            detailIntent.putExtra("icon", listItems.get(position).icon);
            detailIntent.putExtra("mac", listItems.get(position).mac);
            detailIntent.putExtra("name", listItems.get(position).name);
            startActivity(detailIntent);
        }
    };
   
    @Override
    protected void onResume() {
        // Runs on first display and on every return to this screen, so the list is always rebuilt
        // from the current database contents.
        super.onResume();
    	// Both lists are emptied before reading so rows are not repeated on a later resume, and so
    	// indexes stays aligned with list positions.
    	adapter.clear();
    	indexes.clear();

        RadarDatabase db = new RadarDatabase(this);
    	db.open();
    	Cursor c = db.getAllBt();
    	// An empty result skips the loop and shows the alert instead; the cursor is closed on both
    	// paths.
    	if(c.getCount() != 0) {
	    	c.moveToFirst();
	    	while(!c.isAfterLast()) {
	    		String m = c.getString(c.getColumnIndex(RadarDatabase.MAC));
	    		String n = c.getString(c.getColumnIndex(RadarDatabase.BTNAME));
	    		String cl = c.getString(c.getColumnIndex(RadarDatabase.CLASS));
	    		int index;
	    		// BTINDEX is read as text and parsed, so it must hold a decimal integer; a
	    		// non-numeric value throws NumberFormatException and stops the reload.
	    		index = Integer.parseInt(c.getString(c.getColumnIndex(RadarDatabase.BTINDEX)));
	    		indexes.add(index);
	    		int img = resId[index];
	    		// Arguments are icon, name, class text and address; the class text is shown as
	    		// stored, and deviceString is not consulted.
	    		Bluetooth bt = new Bluetooth(img, n, cl, m);
	    		listItems.add(bt);
	    		// Called after each appended row, so the adapter hears of every addition during
	    		// the loop.
	    		adapter.notifyDataSetChanged();
	    		c.moveToNext();
	    	}
	        c.close();
    	} 
    	else {
    		c.close();
    		// Raised on every resume that finds the table empty, for example each time the user
    		// comes back before any device is stored.
    		showNoDeviceFound(this);
    	}
        // Closed on both paths, after the cursor.
        db.close();
    }

    /**
     * The dialog shown on an empty stored list, here and in WIFIList.
     */
    static void showNoDeviceFound(Activity activity) {
    		// Built with create() first so the title, message and button can be set on the dialog
    		// object before show().
    		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
    		alertDialog.setTitle("Alert");
    		alertDialog.setMessage("No device found");
    		// The OK button's listener dismisses the same dialog. It can refer to the local
    		// alertDialog from the enclosing method because that variable is never reassigned.
    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    			alertDialog.dismiss();                      
    			}
    		});
    		// show() returns at once without waiting for the user, so onResume goes on to close
    		// the database while the dialog is open.
    		alertDialog.show();  
    }
	
}
