/*
 * Shows the devices already bonded to this phone, each with a label and icon chosen from its
 * Bluetooth device class. onCreate binds an empty list to the view, and onResume refills it from
 * the adapter's bonded set every time the activity comes to the front, so pairings made in system
 * settings appear after returning. Each device's class is matched against three index-aligned
 * tables, with index 0 as the UNKNOWN fallback. When the phone has no Bluetooth adapter, an alert
 * is shown and the list is not touched.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class PairedTab extends Activity {
	
	/**
	 * Fetched again on every resume rather than once in onCreate.
	 */
	private BluetoothAdapter m_bluetoothAdapter;
	private ListView listView1;
	
	// Device class codes, index-aligned with deviceString and resId; index 0 is UNKNOWN
	public static int[] deviceInt = new int[51];

	static {
		// Index 0 stays 0 and maps to UNKNOWN.
		deviceInt[1] = BluetoothClass.Device.COMPUTER_UNCATEGORIZED;
		deviceInt[2] = BluetoothClass.Device.COMPUTER_DESKTOP;
		deviceInt[3] = BluetoothClass.Device.COMPUTER_SERVER;
		deviceInt[4] = BluetoothClass.Device.COMPUTER_LAPTOP;
		deviceInt[5] = BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA;
		deviceInt[6] = BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA;
		deviceInt[7] = BluetoothClass.Device.COMPUTER_WEARABLE;

		// Group order here is the order deviceString and resId follow.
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
	 * Label per class index, in deviceInt's order; e.g. index 19 is "AUDIO_VIDEO_HEADPHONES" for
	 * AUDIO_VIDEO_HEADPHONES.
	 */
	public static String[] deviceString = { 
		"UNKNOWN",
		"COMPUTER_UNCATEGORIZED",
		"COMPUTER_DESKTOP",
		"COMPUTER_SERVER",
		"COMPUTER_LAPTOP",
		"COMPUTER_HANDHELD_PC_PDA",
		"COMPUTER_PALM_SIZE_PC_PDA",
		"COMPUTER_WEARABLE",
		"PHONE_UNCATEGORIZED",
		"PHONE_CELLULAR",
		"PHONE_CORDLESS",
		"PHONE_SMART",
		"PHONE_MODEM_OR_GATEWAY",
		"PHONE_ISDN",
		"AUDIO_VIDEO_UNCATEGORIZED",
		"AUDIO_VIDEO_WEARABLE_HEADSET",
		"AUDIO_VIDEO_HANDSFREE",
		"AUDIO_VIDEO_MICROPHONE",
		"AUDIO_VIDEO_LOUDSPEAKER",
		"AUDIO_VIDEO_HEADPHONES",
		"AUDIO_VIDEO_PORTABLE_AUDIO",
		"AUDIO_VIDEO_CAR_AUDIO",
		"AUDIO_VIDEO_SET_TOP_BOX",
		"AUDIO_VIDEO_HIFI_AUDIO",
		"AUDIO_VIDEO_VCR",
		"AUDIO_VIDEO_VIDEO_CAMERA",
		"AUDIO_VIDEO_CAMCORDER",
		"AUDIO_VIDEO_VIDEO_MONITOR",
		"AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER",
		"AUDIO_VIDEO_VIDEO_CONFERENCING",
		"AUDIO_VIDEO_VIDEO_GAMING_TOY",
		"WEARABLE_UNCATEGORIZED",
		"WEARABLE_WRIST_WATCH",
		"WEARABLE_PAGER",
		"WEARABLE_JACKET",
		"WEARABLE_HELMET",
		"WEARABLE_GLASSES",
		"TOY_UNCATEGORIZED",
		"TOY_ROBOT",
		"TOY_VEHICLE",
		"TOY_DOLL_ACTION_FIGURE",
		"TOY_CONTROLLER",
		"TOY_GAME",
		"HEALTH_UNCATEGORIZED",
		"HEALTH_BLOOD_PRESSURE",
		"HEALTH_THERMOMETER",
		"HEALTH_WEIGHING",
		"HEALTH_GLUCOSE",
		"HEALTH_PULSE_OXIMETER",
		"HEALTH_PULSE_RATE",
		"HEALTH_DATA_DISPLAY", 
	};
	
	/**
	 * Icon per class index, 51 entries like the other two tables; e.g. headphones at 19 uses
	 * headphones_icon_white, which HANDSFREE at 16 and the uncategorized audio/video entry at 14
	 * share.
	 */
	public static int[] resId = {
		R.drawable.unknown_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.laptop_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.desktop_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.phone_icon_white,
		R.drawable.headphones_icon_white,
		R.drawable.headset_icon_white,
		R.drawable.headphones_icon_white,
		R.drawable.mic_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.headphones_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.video_icon_white,
		R.drawable.video_icon_white,
		R.drawable.video_icon_white,
		R.drawable.video_icon_white,
		R.drawable.speaker_icon_white,
		R.drawable.video_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.wearable_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.gamepad_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white,
		R.drawable.health_icon_white
	};
	
	BTAdapter adapter;
	/**
	 * Row data filled in onResume; the adapter shows the rows in this order.
	 */
	ArrayList<Bluetooth> listItems;

	/**
	 * Only binds the empty list; the rows are filled in onResume, which runs after onCreate on
	 * every start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pairedtab_layout);
		
		listItems = new ArrayList<Bluetooth>();
	    adapter = new BTAdapter(this, R.layout.list_row, listItems);
	    
	    listView1 = (ListView) findViewById(R.id.pairedlist);
	    listView1.setAdapter(adapter);
	}
	
	/**
	 * Rebuilds the whole list each time the activity resumes, so it reflects the current bonded
	 * set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		//Check if bluetooth not supported by the device
		 if(m_bluetoothAdapter == null) {
		   // Without an adapter there is no bonded set to read, so only the alert is shown.
		   AlertDialog dlg=new AlertDialog.Builder(this).create();
			dlg.setMessage("Bluetooth not supported");
			dlg.show();
		 } else {
			 // Cleared before the bonded set is read again, since this runs on every resume.
			 adapter.clear();
			 
		     //Create array type of set
		     ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>(m_bluetoothAdapter.getBondedDevices());

		     // The set is copied into a list so devices can be read by index; an empty bonded set
		     // leaves the list empty.
		     for (int i = 0; i < pairedDevices.size(); i++) {
		    	 int classid = -1;
	              
		    	 int deviceclass = pairedDevices.get(i).getBluetoothClass().getDeviceClass();
					
		    	 // The first matching index wins; e.g. a bonded laptop matches index 4 and gets
		    	 // "COMPUTER_LAPTOP" with laptop_icon_white.
		    	 for(int tmp = 0; tmp < 51; tmp++) {
		    		 if (deviceclass == PairedTab.deviceInt[tmp]) {
		    			 classid = tmp;
		    			 break;
		    		 }
		    	 }
		    	 
		    	 // No match falls back to index 0, shown as UNKNOWN with the unknown icon.
		    	 if(classid == -1) {
		    		 classid =0;
		    	 }
	                
		    	 String name = pairedDevices.get(i).getName();
		    	 String mac = pairedDevices.get(i).getAddress();
		         String deviceClass = PairedTab.deviceString[classid];
		         int imageid = PairedTab.resId[classid];

		         Bluetooth b = new Bluetooth(imageid, name, deviceClass, mac);
		         listItems.add(b);
		         // Called once per device, each time telling the view that listItems changed.
		         adapter.notifyDataSetChanged();
		     }
		}
	}

}
