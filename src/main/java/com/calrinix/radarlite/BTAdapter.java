/*
 * Binds each Bluetooth entry to a list row showing its icon, name, MAC and type, reusing recycled
 * rows through a holder kept in the row's tag.
 */
package com.calrinix.radarlite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class BTAdapter extends ArrayAdapter<Bluetooth>{

	 /**
	  * Must be an Activity, because getView casts it to get a layout inflater.
	  */
	 Context context; 
	 int layoutResourceId;    
	 /**
	  * Same list object handed to the superclass; getView reads rows from it by position.
	  */
	 ArrayList<Bluetooth> data = null;
	    
	 public BTAdapter(Context context, int layoutResourceId, ArrayList<Bluetooth> data) {
		 super(context, layoutResourceId, data); 
		 this.layoutResourceId = layoutResourceId; 
		 this.context = context; 
		 this.data = data;
	 } 
	 @Override 
	 public View getView(int position, View convertView, ViewGroup parent) 
	 {
		 View row = convertView; 
		 BTHolder holder = null;
		 // A null convertView means there is no recycled row, so a new one is inflated and its
		 // child views are looked up once and cached in the tag; a recycled row reuses that
		 // holder.
		 if(row == null) {  
			 LayoutInflater inflater = ((Activity)context).getLayoutInflater(); 
		     row = inflater.inflate(layoutResourceId, parent, false);
		      
			 holder = new BTHolder(); 
			 holder.imgIcon = (ImageView)row.findViewById(R.id.bt_list_image);
			 holder.BTname = (TextView)row.findViewById(R.id.bt_list_name);
			 holder.BTmac = (TextView)row.findViewById(R.id.bt_list_mac);
			 holder.BTtype = (TextView)row.findViewById(R.id.bt_list_type);
			 row.setTag(holder); 
		 } 
		 else { 
			 holder = (BTHolder)row.getTag(); 
		 } 
		
		 Bluetooth	bt = data.get(position); 
		 // icon holds a drawable resource id.
		 holder.imgIcon.setImageResource(bt.icon);
		 holder.BTname.setText(bt.name);
		 holder.BTmac.setText(bt.mac);
		 holder.BTtype.setText(bt.type);
		 return row; 
		 }  
	 static class BTHolder 
	 { 
		 ImageView imgIcon; 
		 TextView BTname; 
		 TextView BTmac; 
		 TextView BTtype;
	 } 
}
