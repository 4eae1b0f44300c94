/*
 * Shows the details of one Bluetooth device, chosen by its address. onCreate reads the address
 * from the intent extra "mac" and asks the default adapter for that remote device. It looks up the
 * device's class in deviceInt to get a table index, and that index picks a label from deviceString
 * and an icon from resId. It also turns the bond state and the class's service bits into text and
 * keeps every result in public static fields. Last, it fills read-only text fields, the icon and a
 * spinner of services. The three tables are parallel arrays, so one index selects matching entries
 * in all of them.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class BTInfoDetail extends Activity {
 
	/**
	 * Set once in onCreate and used here only to turn the address into a BluetoothDevice.
	 */
	private BluetoothAdapter m_bluetoothAdapter; 
	/**
	 * Static, so it keeps its value across launches: when an intent arrives with no extras, the
	 * previous device's address is looked up again. Before any launch sets it, it holds a single
	 * space.
	 */
	public static String mac = " ";
	/**
	 * Filled by onCreate from the looked-up device and left in place after the activity closes, so
	 * they describe the last device shown until the next onCreate overwrites them.
	 */
	public static String name, btclass, bondState;
	/**
	 * Replaced by a new list on every onCreate and then handed to the spinner's adapter, so the
	 * spinner lists only the services found for the current device.
	 */
	public static ArrayList<String> serviceList;
	/**
	 * Position of the device's class in deviceInt, deviceString and resId. It is -1 only during
	 * the search, because onCreate falls back to 0 when nothing matches.
	 */
	public static int index = -1;
	public static final int REQUEST_ADDRESS = 1;
	public static boolean locationCheck = false;
	public static String latitude = null, longitude = null, location = null;

	
	/**
	 * Parallel to deviceString and resId: entry i is the class value whose label is
	 * deviceString[i] and whose icon is resId[i]. All three must keep 51 entries in the same
	 * order, or labels and icons shift. Example: position 17 holds AUDIO_VIDEO_MICROPHONE (0x0410),
	 * which gives its label and mic_icon_white.
	 */
	public static int deviceInt[] = new int[51];

	// Bluetooth device class values, same order as deviceString and resId
	static {
		// Index 0 is the UNKNOWN slot; besides a direct match, onCreate sends any class that isn't
		// listed here through its fallback.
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
	 * Labels in deviceInt order; onCreate copies the entry at the matched index into btclass, so
	 * index 0 reads UNKNOWN for any class missing from the table.
	 */
	public static String[] deviceString = {"UNKNOWN", 										//0x00 - 0
		"COMPUTER_UNCATEGORIZED", 		// 0x0100 - 1
		"COMPUTER_DESKTOP", 			// 0x0104 - 2
		"COMPUTER_SERVER", 				// 0x0108 - 3
		"COMPUTER_LAPTOP", 				// 0x010C - 4
		"COMPUTER_HANDHELD_PC_PDA",		// 0x0110 - 5
		"COMPUTER_PALM_SIZE_PC_PDA", 	// 0x0114 - 6
		"COMPUTER_WEARABLE",			// 0x0118 - 7
		"PHONE_UNCATEGORIZED", 			// 0x0200 - 8
		"PHONE_CELLULAR", 				// 0x0204 - 9
		"PHONE_CORDLESS", 				// 0x0208 - 10
		"PHONE_SMART", 					// 0x020C - 11
		"PHONE_MODEM_OR_GATEWAY", 		// 0x0210 - 12
		"PHONE_ISDN", 					// 0x0214 - 13
		"AUDIO_VIDEO_UNCATEGORIZED", 	// 0x0400 - 14
		"AUDIO_VIDEO_WEARABLE_HEADSET",	// 0x0404 - 15
		"AUDIO_VIDEO_HANDSFREE", 		// 0x0408 - 16
		"AUDIO_VIDEO_MICROPHONE", 		// 0x0410 - 17
		"AUDIO_VIDEO_LOUDSPEAKER" ,		// 0x0414 - 18
		"AUDIO_VIDEO_HEADPHONES", 		// 0x0418 - 19
		"AUDIO_VIDEO_PORTABLE_AUDIO",  	// 0x041C - 20
		"AUDIO_VIDEO_CAR_AUDIO", 		// 0x0420 - 21
		"AUDIO_VIDEO_SET_TOP_BOX", 		// 0x0424 - 22
		"AUDIO_VIDEO_HIFI_AUDIO",	 	// 0x0428 - 23
		"AUDIO_VIDEO_VCR", 				// 0x042C - 24
		"AUDIO_VIDEO_VIDEO_CAMERA",		// 0x0430 - 25
		"AUDIO_VIDEO_CAMCORDER", 		// 0x0434 - 26
		"AUDIO_VIDEO_VIDEO_MONITOR", 	// 0x0438 - 27
		"AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER", 	// 0x043C
		"AUDIO_VIDEO_VIDEO_CONFERENCING", 		 		// 0x0440
		"AUDIO_VIDEO_VIDEO_GAMING_TOY",			 		// 0x0448
        "WEARABLE_UNCATEGORIZED",               		// 0x0700 - 31
        "WEARABLE_WRIST_WATCH",                			// 0x0704
        "WEARABLE_PAGER",                	    		// 0x0708
        "WEARABLE_JACKET",                  			// 0x070C
        "WEARABLE_HELMET",                  			// 0x0710
        "WEARABLE_GLASSES",                 			// 0x0714        
		"TOY_UNCATEGORIZED", 			    // 0x0800 - 37
		"TOY_ROBOT", 					   	            // 0x0804
		"TOY_VEHICLE", 						            // 0x0808
		"TOY_DOLL_ACTION_FIGURE", 					    // 0x080C
		"TOY_CONTROLLER", 							    // 0x0810
		"TOY_GAME",									    // 0x0814
		"HEALTH_UNCATEGORIZED", 	                    // 0x0900 - 43
		"HEALTH_BLOOD_PRESSURE", 	                    // 0x0904
		"HEALTH_THERMOMETER", 		                    // 0x0908
		"HEALTH_WEIGHING", 			                    // 0x090C
		"HEALTH_GLUCOSE", 					            // 0x0910
		"HEALTH_PULSE_OXIMETER", 	                    // 0x0914
		"HEALTH_PULSE_RATE" ,			                // 0x0918
		"HEALTH_DATA_DISPLAY"							// 0x091C - 50
	};
	
	/**
	 * One icon per table position, and many positions share an icon. All health classes use
	 * health_icon_white, and the computer group uses desktop_icon_white except index 4, which gets
	 * laptop_icon_white. It is indexed with the same value as deviceString, so it must keep 51
	 * entries.
	 */
	public static int resId[] = {							// drawable ressources
		R.drawable.unknown_icon_white,	  		// 0x00 - 0
		R.drawable.desktop_icon_white, 			// 0x0100 - 1
		R.drawable.desktop_icon_white, 			// 0x0104 - 2
		R.drawable.desktop_icon_white, 			// 0x0108 - 3
		R.drawable.laptop_icon_white, 			// 0x010C - 4
		R.drawable.desktop_icon_white,			// 0x0110 - 5
		R.drawable.desktop_icon_white, 			// 0x0114 - 6
    	R.drawable.desktop_icon_white,          // 0x0118 - 7
		R.drawable.phone_icon_white, 			// 0x0200 - 8
		R.drawable.phone_icon_white, 			// 0x0204 - 9
		R.drawable.phone_icon_white, 			// 0x0208 - 10
		R.drawable.phone_icon_white, 			// 0x020C - 11
		R.drawable.phone_icon_white, 			// 0x0210 - 12
		R.drawable.phone_icon_white, 			// 0x0214 - 13
		R.drawable.headphones_icon_white, 		// 0x0400 - 14
		R.drawable.headset_icon_white,			// 0x0404 - 15
		R.drawable.headphones_icon_white, 		// 0x0408 - 16
		R.drawable.mic_icon_white, 				// 0x0410 - 17
		R.drawable.speaker_icon_white,		 	// 0x0414 - 18
		R.drawable.headphones_icon_white, 		// 0x0418 - 19
		R.drawable.speaker_icon_white,  	 	// 0x041C - 20
		R.drawable.speaker_icon_white, 			// 0x0420 - 21
		R.drawable.speaker_icon_white, 			// 0x0424 - 22
		R.drawable.speaker_icon_white,		 	// 0x0428 - 23
		R.drawable.video_icon_white, 			// 0x042C - 24
		R.drawable.video_icon_white,			// 0x0430 - 25
		R.drawable.video_icon_white, 			// 0x0434 - 26
		R.drawable.video_icon_white, 			// 0x0438 - 27
		R.drawable.speaker_icon_white, 			// 0x043C - 28
		R.drawable.video_icon_white,  			// 0x0440 - 29
		R.drawable.gamepad_icon_white, 			// 0x0448 - 30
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

		// The layout has to be set before the findViewById calls below, which look up views inside
		// it.
		setContentView(R.layout.bt_info_detail);
		m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    Bundle extras = getIntent().getExtras();
	    // Without extras the static mac keeps its last value; with extras but no "mac" key,
	    // getString returns null.
	    if(extras != null) {
	        mac = extras.getString("mac");
	    }
	    BluetoothDevice device = m_bluetoothAdapter.getRemoteDevice(mac);
	    // getDeviceClass gives the combined major and minor device class, the same kind of value
	    // held in deviceInt, so a plain equality test finds its position.
	    int deviceClassInt = device.getBluetoothClass().getDeviceClass();
	    // Reset before the search because index is static and may still hold the previous device's
	    // position.
	    index = -1;
	    // Linear search over all 51 entries that stops at the first match. Example: a laptop's
	    // class equals deviceInt[4], so index becomes 4, the label COMPUTER_LAPTOP and the icon
	    // laptop_icon_white. The bound must track the table size.
	    for(int i=0;i<51;i++) {
	    	if(deviceClassInt == deviceInt[i]) {
	    		index = i;
	    		break;
	    	}
	    }
	    // No match leaves -1, which is not a valid array position; falling back to 0 shows UNKNOWN
	    // with unknown_icon_white instead.
	    if(index == -1)
	    	index = 0;
	    // Null while the device's name is not known, which shows as an empty name.
	    name = device.getName();
	    btclass = deviceString[index];
		// A fresh list each time, because the static field would otherwise still hold the previous
		// device's services. Services are appended in the fixed order of the checks below, which
		// is the order the spinner shows them.
		serviceList = new ArrayList<String>();
	    
		// Anything but BOND_BONDED and BOND_BONDING, including BOND_NONE, reads as not bonded.
		if(device.getBondState() == BluetoothDevice.BOND_BONDED) {
			bondState = "Bonded";
		} else if(device.getBondState() == BluetoothDevice.BOND_BONDING){
			bondState = "Bonding";
		} else
		{
			bondState = "Not Bonded";
		}
		
		// Each service bit of the class is tested on its own, so a device can list several
		// services or none.
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.AUDIO))
			serviceList.add("AUDIO");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.CAPTURE))
			serviceList.add("CAPTURE");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.INFORMATION))
			serviceList.add("INFORMATION");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY))
			serviceList.add("LIMITED DISCOVERABILITY");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.NETWORKING))
			serviceList.add("NETWORKING");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.OBJECT_TRANSFER))
			serviceList.add("OBJECT TRANSFER");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.POSITIONING))
			serviceList.add("POSITIONING");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.RENDER))
			serviceList.add("RENDER");
		if(device.getBluetoothClass().hasService(BluetoothClass.Service.TELEPHONY))
			serviceList.add("TELEPHONY");	
		
		
	    // Find Views
    	TextView btName = (TextView) findViewById(R.id.btname_tv_infoDetail);
    	btName.setText(name);
    	ImageView deviceIcon = (ImageView) findViewById(R.id.icon_infoDetail);
    	// index is always within 0 to 50 here, because the search only assigns positions below 51
    	// and the fallback uses 0.
    	deviceIcon.setImageResource(resId[index]);
    	EditText mac_et = (EditText) findViewById(R.id.btmac_et_infoDetail);
    	mac_et.setText(mac);    
    	// setFocusable(false) keeps the field from taking focus, so these EditTexts act as
    	// display-only fields; the class and bond state fields below get the same treatment.
    	mac_et.setFocusable(false);
    	EditText class_et = (EditText) findViewById(R.id.btclass_et_infoDetail);
    	class_et.setText(btclass);    
    	class_et.setFocusable(false);
    	EditText state_et = (EditText) findViewById(R.id.btbondstate_et_infoDetail);
    	state_et.setText(bondState);    
    	state_et.setFocusable(false);
    	 
        Spinner spinner2 = (Spinner) findViewById(R.id.uuid_spinner_infoDetail);
        // The adapter is built on serviceList. When no service bits are set, the list is empty and
        // the spinner has no entries.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
                android.R.layout.simple_spinner_item, serviceList);
        // The closed spinner uses the platform's simple_spinner_item and the open list uses
        // simple_spinner_dropdown_item.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter);
        spinner2.setFocusable(false);
	}

}
