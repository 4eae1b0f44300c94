/*
 * Shows details of one remote Bluetooth device, chosen by its MAC address, and lets the user save
 * the device with a picked location. onCreate resolves the device through the default adapter and
 * maps its class to a table index, which gives a class label and an icon. It also puts the bond
 * state and service labels into the static fields and shows them read-only. Add Location starts
 * BTAddLocation for a result, and onActivityResult stores the returned coordinates and sets
 * locationCheck. Save works only after that: it writes the service and device rows the first time
 * a MAC is seen, then one connect-instance row per save.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BTRememberDetail extends Activity
{
	/**
	 * Default adapter, set in onCreate and used there only to build the remote device from mac.
	 */
	private BluetoothAdapter m_bluetoothAdapter;
	/**
	 * Request code for the BTAddLocation call; onActivityResult acts only on this code.
	 */
	public static final int REQUEST_ADDRESS = 1;
	/**
	 * These statics outlive any one instance. onCreate replaces mac only when extras are present,
	 * and resets index, name, btclass, bondState and serviceList on every run. A new screen clears
	 * locationCheck; the location fields and locationCheck are set only in onActivityResult.
	 */
	public static String mac = " ";
	public static int index = -1;
	public static boolean locationCheck = false;
	public static String latitude = null;
	public static String longitude = null;
	public static String location = null;
	/**
	 * deviceInt, deviceString and resId are parallel arrays: position i in each describes the same
	 * device class, so all three must keep 51 entries in the same order. For example, position 4
	 * is COMPUTER_LAPTOP, with the laptop icon.
	 */
	public static int[] deviceInt = new int[] {0,BluetoothClass.Device.COMPUTER_UNCATEGORIZED,BluetoothClass.Device.COMPUTER_DESKTOP,BluetoothClass.Device.COMPUTER_SERVER,BluetoothClass.Device.COMPUTER_LAPTOP,BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA,BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA,BluetoothClass.Device.COMPUTER_WEARABLE,BluetoothClass.Device.PHONE_UNCATEGORIZED,BluetoothClass.Device.PHONE_CELLULAR,BluetoothClass.Device.PHONE_CORDLESS,BluetoothClass.Device.PHONE_SMART,BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY,BluetoothClass.Device.PHONE_ISDN,BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED,BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET,BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE,BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE,BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER,BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES,BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO,BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO,BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX,BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO,BluetoothClass.Device.AUDIO_VIDEO_VCR,BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA,BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER,BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR,BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER,BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING,BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY,BluetoothClass.Device.WEARABLE_UNCATEGORIZED,BluetoothClass.Device.WEARABLE_WRIST_WATCH,BluetoothClass.Device.WEARABLE_PAGER,BluetoothClass.Device.WEARABLE_JACKET,BluetoothClass.Device.WEARABLE_HELMET,BluetoothClass.Device.WEARABLE_GLASSES,BluetoothClass.Device.TOY_UNCATEGORIZED,BluetoothClass.Device.TOY_ROBOT,BluetoothClass.Device.TOY_VEHICLE,BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE,BluetoothClass.Device.TOY_CONTROLLER,BluetoothClass.Device.TOY_GAME,BluetoothClass.Device.HEALTH_UNCATEGORIZED,BluetoothClass.Device.HEALTH_BLOOD_PRESSURE,BluetoothClass.Device.HEALTH_THERMOMETER,BluetoothClass.Device.HEALTH_WEIGHING,BluetoothClass.Device.HEALTH_GLUCOSE,BluetoothClass.Device.HEALTH_PULSE_OXIMETER,BluetoothClass.Device.HEALTH_PULSE_RATE,BluetoothClass.Device.HEALTH_DATA_DISPLAY};
	public static String[] deviceString = new String[] {"UNKNOWN","COMPUTER_UNCATEGORIZED","COMPUTER_DESKTOP","COMPUTER_SERVER","COMPUTER_LAPTOP","COMPUTER_HANDHELD_PC_PDA", "COMPUTER_PALM_SIZE_PC_PDA","COMPUTER_WEARABLE","PHONE_UNCATEGORIZED","PHONE_CELLULAR","PHONE_CORDLESS","PHONE_SMART","PHONE_MODEM_OR_GATEWAY","PHONE_ISDN","AUDIO_VIDEO_UNCATEGORIZED","AUDIO_VIDEO_WEARABLE_HEADSET","AUDIO_VIDEO_HANDSFREE","AUDIO_VIDEO_MICROPHONE","AUDIO_VIDEO_LOUDSPEAKER","AUDIO_VIDEO_HEADPHONES","AUDIO_VIDEO_PORTABLE_AUDIO","AUDIO_VIDEO_CAR_AUDIO","AUDIO_VIDEO_SET_TOP_BOX","AUDIO_VIDEO_HIFI_AUDIO","AUDIO_VIDEO_VCR","AUDIO_VIDEO_VIDEO_CAMERA","AUDIO_VIDEO_CAMCORDER","AUDIO_VIDEO_VIDEO_MONITOR","AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER","AUDIO_VIDEO_VIDEO_CONFERENCING","AUDIO_VIDEO_VIDEO_GAMING_TOY","WEARABLE_UNCATEGORIZED","WEARABLE_WRIST_WATCH","WEARABLE_PAGER","WEARABLE_JACKET","WEARABLE_HELMET","WEARABLE_GLASSES","TOY_UNCATEGORIZED","TOY_ROBOT","TOY_VEHICLE","TOY_DOLL_ACTION_FIGURE","TOY_CONTROLLER","TOY_GAME","HEALTH_UNCATEGORIZED","HEALTH_BLOOD_PRESSURE","HEALTH_THERMOMETER","HEALTH_WEIGHING","HEALTH_GLUCOSE","HEALTH_PULSE_OXIMETER","HEALTH_PULSE_RATE","HEALTH_DATA_DISPLAY"};
	public static String name= null;
	public static String btclass = null;
	public static String bondState = null;
	public static int []resId = new int[] {R.drawable.unknown_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.laptop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.desktop_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.phone_icon_white,R.drawable.headphones_icon_white,R.drawable.headset_icon_white,R.drawable.headphones_icon_white,R.drawable.mic_icon_white,R.drawable.speaker_icon_white,R.drawable.headphones_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.speaker_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.video_icon_white,R.drawable.speaker_icon_white,R.drawable.video_icon_white,R.drawable.gamepad_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.wearable_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.gamepad_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white,R.drawable.health_icon_white};
	/**
	 * Rebuilt in onCreate; it backs the spinner adapter and is read by the Save handler.
	 */
	public static ArrayList<String> serviceList;


	   @Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.remember_detail);
			
			m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			//get the target address of the list used in other activities
			Bundle extras = getIntent().getExtras();
	        // Without extras the static mac keeps the address from an earlier screen, or the
	        // initial single space.
	        if(extras != null) mac = extras.getString("mac");
	        // A location picked for an earlier device is not this one's.
	        if(savedInstanceState == null) locationCheck = false;
	        
	        // getRemoteDevice builds a device object from the address alone; the class, name and
	        // bond state below are all read from it.
	        BluetoothDevice rem = m_bluetoothAdapter.getRemoteDevice(mac);
	        
	        
	        
	        // look up the device class index used for the class name and icon
	        int reg = rem.getBluetoothClass().getDeviceClass();
	        // Reset first, because the static still holds the previous device's index.
	        index = -1;
	        // The bound 51 is the length of the three parallel tables, so growing them means
	        // changing it too.
	        for (int i = 0; i < 51;i++)
	        {
	        	// The first match wins. Example: a class equal to PHONE_SMART matches at i = 11,
	        	// giving the label PHONE_SMART and the phone icon. Position 0 holds the value 0,
	        	// so a class of 0 also lands on UNKNOWN.
	        	if (reg == deviceInt[i]) {
	        		index = i; 
	        		break;
	        	}
	        }
	        // A class missing from deviceInt keeps -1 after the loop and falls back to position 0,
	        // with the UNKNOWN label and the unknown icon.
	        if (index == -1) index = 0;//index UNKNOWN DEVICE
	        
	        
	       
	        
	        // A name that is not known yet is stored as empty text.
	        name = rem.getName() == null ? "" : rem.getName(); //retrieve device name
	        // The class label saved with the device comes from deviceString, not from the raw
	        // class number.
	        btclass = deviceString[index];
	        
	        // A fresh list on each run, so the spinner and Save see only this device's services.
	        serviceList = new ArrayList<String>(); //retrieve device service classes
	        
	        // Every state but BOND_BONDED and BOND_BONDING, including BOND_NONE, is shown as Not
	        // Bonded.
	        if (rem.getBondState() == BluetoothDevice.BOND_BONDED)            
	        {bondState = "Bonded";                              //retrieve bonding state
	        }
	        else if (rem.getBondState() == BluetoothDevice.BOND_BONDING)
	        {bondState = "Bonding";
	        }
	        else
	        	bondState = "Not Bonded";
	        
	        // Each service bit is tested in a fixed order, so the labels appear in this order; a
	        // device with the AUDIO and TELEPHONY bits gives [AUDIO, TELEPHONY]. These labels are
	        // what Save stores under the UUID column.
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.AUDIO)) serviceList.add("AUDIO");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.CAPTURE)) serviceList.add("CAPTURE");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.INFORMATION)) serviceList.add("INFORMATION");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY)) serviceList.add("LIMITED DISCOVERABILITY");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.NETWORKING)) serviceList.add("NETWORKING");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.OBJECT_TRANSFER)) serviceList.add("OBJECT TRANSFER");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.POSITIONING)) serviceList.add("POSITIONING");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.RENDER)) serviceList.add("RENDER");
	        if (rem.getBluetoothClass().hasService(BluetoothClass.Service.TELEPHONY)) serviceList.add("TELEPHONY");

	        
	       
	        
	        
		    
		    final TextView btName = (TextView) findViewById(R.id.btname_tv_remember);
		    btName.setText(name);
		    
		    ImageView deviceIcon = (ImageView) findViewById(R.id.icon_remember);
		    // index is always within 0 to 50 here, so this lookup stays inside resId.
		    deviceIcon.setImageResource(resId[index]);
		    
		    // Non-focusable fields show the address, class and bond state without letting the user
		    // edit them.
		    EditText mac_et = (EditText) findViewById(R.id.btmac_et_remember);
		    mac_et.setText(mac);
		    mac_et.setFocusable(false);
		    
		    EditText class_et = (EditText) findViewById(R.id.btclass_et_remember);
		    class_et.setText(btclass);
		    class_et.setFocusable(false);
		    
		    EditText state_et = (EditText) findViewById(R.id.bondState_et_remember);
		    state_et.setText(bondState);
		    state_et.setFocusable(false);
		    
		    Spinner spinner2 = (Spinner) findViewById(R.id.uuid_spinner_remember);
		    // The adapter shows serviceList, so a device with no service bits set gives an empty
		    // spinner.
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BTRememberDetail.this, android.R.layout.simple_spinner_item, serviceList);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner2.setAdapter(dataAdapter);
			spinner2.setFocusable(false);
			
			Button AddLocation = (Button) findViewById(R.id.addlocation_btn_remember);
		    AddLocation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					//start a activity find out the location of this device
						Intent locationIntent = new Intent(BTRememberDetail.this, BTAddLocation.class);
						// BTAddLocation receives the device name and the class index along with
						// the request.
						locationIntent.putExtra("name", name);
						locationIntent.putExtra("index", index);
						// The chosen location comes back through onActivityResult under
						// REQUEST_ADDRESS.
						startActivityForResult(locationIntent, REQUEST_ADDRESS);
			    }
			});
		    
		    Button Save = (Button) findViewById(R.id.save_btn_remember);
		    Save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					//Check if location is set 
					if (locationCheck)
					{
						// Reached only after a successful return from BTAddLocation has set
						// locationCheck; the database stays open from here until the close below.
						RadarDatabase mydb = new RadarDatabase(BTRememberDetail.this);
						mydb.open();
						
						//check whether the bluetooth device exists in BTDevice table
						if (!mydb.isFoundBt(mac))
						{
							//store the uuid list
							if (!serviceList.isEmpty()) 
							{
								// One row per service label, each keyed by the same mac, so a
								// device with three services yields three saveUuid calls.
								for (int i = 0; i < serviceList.size(); i++)
								{
									ContentValues cv = new ContentValues();
									cv.put(RadarDatabase.MAC, mac);
									cv.put(RadarDatabase.UUID, serviceList.get(i));
									mydb.saveUuid(cv);
								}
							}
							// Service and device rows are written only on the first save of a mac,
							// because isFoundBt gates this whole block.
							ContentValues cv1 = new ContentValues();
							cv1.put(RadarDatabase.MAC, mac);
							cv1.put(RadarDatabase.BTNAME, name);
							cv1.put(RadarDatabase.CLASS, btclass);
							// The table index is stored as text, for example "11" for PHONE_SMART.
							cv1.put(RadarDatabase.BTINDEX, Integer.toString(index));
							mydb.saveBtDevice(cv1);
						}
						// Timestamp of this save, in the default locale's date and time format.
						String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
						// This record is written on every save, whether or not the device was
						// already known. It carries the location from onActivityResult and the
						// bond state read in onCreate.
						ContentValues cv2 = new ContentValues();
						cv2.put(RadarDatabase.MAC, mac);
						cv2.put(RadarDatabase.BLNAME, location);
						cv2.put(RadarDatabase.BLATITUDE, latitude);
						cv2.put(RadarDatabase.BLONGITUDE, longitude);
						cv2.put(RadarDatabase.DATETIME, mydate);
						cv2.put(RadarDatabase.STATE, bondState);
						mydb.saveBtConnectInstance(cv2);
						
						// Closed before the toast and finish, on the only path that opened it.
						mydb.close();
						
						Toast.makeText(BTRememberDetail.this,"Successfully saved", Toast.LENGTH_SHORT).show();
						// Ends this screen once saved. On the other branch the screen stays open
						// so the user can still add a location.
						finish();
					}
					else {
						Toast.makeText(BTRememberDetail.this,"Location not set", Toast.LENGTH_SHORT).show();
					}
			    	
			    	
			    }
			});
		    
		    Button Cancel = (Button) findViewById(R.id.cancel_btn_remember);
		    Cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					
			    	finish();
			    }
			});
	        
	      	
		}
	   
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			super.onActivityResult(requestCode, resultCode, data);
			// Only REQUEST_ADDRESS results are handled; other request codes pass through
			// untouched.
			switch (requestCode) {
			case REQUEST_ADDRESS:
		           // On any other result, such as a cancelled pick, the earlier location fields
		           // and locationCheck stay as they were.
		           if (resultCode == RESULT_OK) {
		        	   latitude = data.getExtras().getString(
		                          BTAddLocation.LATITUDE);
		        	   longitude = data.getExtras().getString(
		                          BTAddLocation.LONGITUDE);
		        	   location = data.getExtras().getString(BTAddLocation.LOCATION);
		        	   // This flag is what lets the Save handler write the records.
		        	   locationCheck = true;
		            	   
		           }
		           else{
		        	   // Reported only as a toast; Save still refuses unless an earlier pick on
		        	   // this screen succeeded.
		        	   Toast.makeText(BTRememberDetail.this,"Unable to retrieve location", Toast.LENGTH_SHORT).show();
		           }
				break;
			}
		}
	   

}
