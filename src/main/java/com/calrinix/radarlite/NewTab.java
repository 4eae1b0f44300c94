/*
 * Lists nearby Bluetooth devices that are not yet bonded, filled by a discovery scan the user
 * starts. The scan button empties the list, shows a progress dialog and starts discovery. One
 * receiver, registered for both the found and the finished broadcasts, turns each unbonded device
 * into a Bluetooth row and closes the dialog when the scan ends. A device's class is matched in
 * three index-aligned tables to pick its label and icon. Tapping a row opens a dialog that leads
 * to system Bluetooth settings or to a detail screen keyed by the device's mac, and onDestroy
 * stops discovery and unregisters the receiver.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class NewTab extends Activity {
	
	/**
	 * Log tag used by the two button handlers.
	 */
	protected static final String TAG = "NewTab";
	
	/**
	 * Set in onCreate and again on each row tap; getDefaultAdapter returns null on hardware
	 * without Bluetooth.
	 */
	private BluetoothAdapter m_bluetoothAdapter;
	private ListView newDevicesListView;
	/**
	 * Created only by the scan button, so it is null until the first scan; it is dismissed when
	 * discovery finishes, when discovery fails to start, or in onDestroy.
	 */
	private ProgressDialog progDialog;
	
	// Device class codes, index-aligned with deviceString and resId; index 0 is UNKNOWN
	public static int[] deviceInt = new int[51];

	static {
		// Index 0 is left at 0, so a device class of 0 matches it and maps to UNKNOWN.
		deviceInt[1] = BluetoothClass.Device.COMPUTER_UNCATEGORIZED;
		deviceInt[2] = BluetoothClass.Device.COMPUTER_DESKTOP;
		deviceInt[3] = BluetoothClass.Device.COMPUTER_SERVER;
		deviceInt[4] = BluetoothClass.Device.COMPUTER_LAPTOP;
		deviceInt[5] = BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA;
		deviceInt[6] = BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA;
		deviceInt[7] = BluetoothClass.Device.COMPUTER_WEARABLE;

		// Each major group starts with its UNCATEGORIZED entry and is followed by its subclasses;
		// deviceString and resId list the classes in this same order.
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
	 * Text stored in a row as its device class; the entry at an index names the constant held at
	 * the same index of deviceInt, e.g. index 4 is "COMPUTER_LAPTOP" for COMPUTER_LAPTOP.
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
	 * Icon per class index, and several classes share one drawable: index 4 (laptop) uses
	 * laptop_icon_white while the rest of 1 to 7 use the desktop icon, and index 28 uses the
	 * speaker icon among video entries. All three tables hold 51 entries, which is the bound the
	 * receiver's search loop uses.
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
	
	/**
	 * Wraps listItems; the receiver appends to listItems and then calls notifyDataSetChanged on
	 * this.
	 */
	BTAdapter adapter;
	/**
	 * Row data. A list view position is used directly as an index into it, so rows must stay in
	 * the order the view shows them.
	 */
	ArrayList<Bluetooth> listItems;
	
	/**
	 * Opens an action dialog for the tapped row; position is captured as final so each button
	 * reads the same row's mac when it is pressed.
	 */
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			
			m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			final Dialog dialog = new Dialog(NewTab.this);
			dialog.setContentView(R.layout.bt_dialog);
			dialog.setTitle(listItems.get(position).name);
			dialog.setCancelable(true);
			
			Button pairBtn = (Button) dialog.findViewById(R.id.bt_pair_dialog);
			pairBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the system Bluetooth settings screen, where pairing is done; the shown
					// code never calls a bond method itself.
					Intent bluetoothSettings = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					// Starts the settings screen in a new task instead of on top of this
					// activity's back stack.
					bluetoothSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(bluetoothSettings);
					dialog.dismiss();
				}
			});
			
			Button rememberBtn = (Button) dialog.findViewById(R.id.bt_remember_dialog);
			rememberBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent detail = new Intent(NewTab.this, BTRememberDetail.class);
					// Only the mac string is passed on, under the key "mac"; the detail screen
					// gets nothing else about the device from here.
					detail.putExtra("mac", listItems.get(position).mac);
					startActivity(detail);
					dialog.dismiss();
				}
			});
			
			Button detailBtn = (Button) dialog.findViewById(R.id.bt_detail_dialog);
			detailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent detail = new Intent(NewTab.this, BTInfoDetail.class);
					detail.putExtra("mac", listItems.get(position).mac);
					startActivity(detail);
					dialog.dismiss();
				}
			});
			
			Button button = (Button) dialog.findViewById(R.id.bt_cancel_dialog);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the dialog without starting any screen.
					dialog.dismiss();
					
				}
			});
 
			dialog.show();
		}
	};
	
	/**
	 * Builds the empty list, wires the two buttons and registers the receiver. The receiver stays
	 * registered until onDestroy, so found broadcasts are still handled while the activity is in
	 * the background.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.newtab_layout);
	    
	    listItems = new ArrayList<Bluetooth>();
	    adapter = new BTAdapter(this, R.layout.list_row, listItems);
	    
	    newDevicesListView = (ListView) findViewById(R.id.newlist);
	    newDevicesListView.setAdapter(adapter);
	    newDevicesListView.setOnItemClickListener(mDeviceClickListener);
	    
	    // Kept for the scan button, doDiscovery and onDestroy.
	    m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    
	    Button scanButton = (Button) findViewById(R.id.search_newtab);
		scanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "inside button scan");
				// Old results are dropped before each scan, so the list shows only the latest
				// scan's devices.
				adapter.clear();
				if (m_bluetoothAdapter.isEnabled()) {
          			// The four-argument show makes an indeterminate dialog the user cannot cancel;
          			// it stays up until discovery finishes, fails to start, or the activity is
          			// destroyed.
          			progDialog = ProgressDialog.show(NewTab.this, "Search Bluetooth Device ", "Searching please wait....", true);
           		 	doDiscovery();
				} else {
					Toast.makeText(NewTab.this, "Bluetooth not enabled", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button sortButton = (Button) findViewById(R.id.sort_newtab);
		sortButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "inside button sort");
				// Only empties the list; no ordering is applied and no scan is started.
				adapter.clear();
			}
		});
		
		// Register the BroadcastReceiver for ACTION_FOUND
	    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	    // The same receiver is registered under two filters and tells the two actions apart by the
	    // intent's action in onReceive.
	    registerReceiver(mReceiver, filter);
	    
	    // Register for broadcasts when discovery has finished
	    filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	    registerReceiver(mReceiver, filter); 
	}  
 
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();

	    // Make sure we're not doing discovery anymore
	    if (m_bluetoothAdapter != null) {
	        // Cancelled here so a running scan stops sending broadcasts once this receiver is
	        // gone.
	        m_bluetoothAdapter.cancelDiscovery();
	    }

	    // Unregister broadcast listeners
	    this.unregisterReceiver(mReceiver);
	    // Dismissed so the dialog's window does not outlive the activity.
	    if (progDialog != null) progDialog.dismiss();
	}
 
	/**
	 * Called only from the scan button after isEnabled returned true and progDialog was assigned,
	 * so progDialog is not null here.
	 */
	private void doDiscovery() {
	    // If we're already discovering, stop it
	    if (m_bluetoothAdapter.isDiscovering()) {
	        // A scan already in progress is stopped so startDiscovery begins a fresh one.
	        m_bluetoothAdapter.cancelDiscovery();
	    }

	    // Request discover from BluetoothAdapter. When it can't start, no finished broadcast comes.
	    if (!m_bluetoothAdapter.startDiscovery()) progDialog.dismiss();
	    
	}
	
	/**
	 * Handles both registered actions on the main thread: found, unbonded devices become rows in
	 * listItems, and the finished action closes the progress dialog.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        String name;
	        String mac;
	        String deviceClass;
	        int imageid;
	        int classid;
	        
	        // Every path ends in a break, so the body runs once and works as a block that the
	        // branches can leave early.
	        while (true) {
	        	// When discovery finds a device
	        	if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	        		// Get the BluetoothDevice object from the Intent
	        		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	        		// Already-bonded devices are skipped; they reach the final break without
	        		// adding a row.
	        		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
	        			classid = -1;
	        			
	        			int deviceclass = device.getBluetoothClass().getDeviceClass();
	        			
	        			// Linear search for the first index whose code equals the device class,
	        			// with the bound of 51 matching the table sizes. Example: a device
	        			// reporting PHONE_SMART matches index 11, giving the label "PHONE_SMART"
	        			// and phone_icon_white.
	        			for (int tmp = 0; tmp < 51; tmp++) {
	        				if (deviceclass == NewTab.deviceInt[tmp]) {
	        					classid = tmp;
	        					break;
	        				}
	        			}
	        			
	        			// A class with no table entry is shown as UNKNOWN with the unknown icon.
	        			if (classid == -1) {
	        				classid = 0;
	        			}
		                
	        			name = device.getName();
	        			mac = device.getAddress();
		                deviceClass = NewTab.deviceString[classid];
		                imageid = NewTab.resId[classid];

		                Bluetooth b = new Bluetooth(imageid, name, deviceClass, mac);
		        		// Appended without checking for an existing row with the same mac, so a
		        		// device reported more than once is listed more than once.
		        		listItems.add(b);
		                // Needed because listItems was changed directly rather than through the
		                // adapter.
		                adapter.notifyDataSetChanged();
		                break;
	                
	        		}
	                
	        	}
	 
				// When discovery is finished, dismiss the dialog
	            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
	            	// progDialog is assigned only by the scan button; a discovery started elsewhere
	            	// may finish before it.
	            	if (progDialog != null) progDialog.dismiss();
	            	break;
	            }
	            // Reached for bonded devices on the found action and for any other action.
	            break;
	        }
	    }
	};
	
	
	

}
