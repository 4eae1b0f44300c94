/*
 * Binds each BTHistory to a row showing a fixed place icon, the location text and the time,
 * reusing recycled rows through a holder kept in the row's tag.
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

public class BTHistoryAdapter extends ArrayAdapter<BTHistory>{

	 /**
	  * Must be an Activity, because getView casts it to get a layout inflater.
	  */
	 Context context; 
	 int layoutResourceId;    
	 ArrayList<BTHistory> data = null;
	    
	 public BTHistoryAdapter(Context context, int layoutResourceId, ArrayList<BTHistory> data) {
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
		 // Only a freshly inflated row needs its child views looked up; a recycled row already
		 // carries its holder in the tag.
		 if(row == null) {  
			 LayoutInflater inflater = ((Activity)context).getLayoutInflater(); 
		     row = inflater.inflate(layoutResourceId, parent, false);
		      
			 holder = new BTHolder(); 
			 holder.imgIcon = (ImageView)row.findViewById(R.id.bt_list_history_image);
			 holder.BTLocation = (TextView)row.findViewById(R.id.bt_list_location);
			 holder.BTTime = (TextView)row.findViewById(R.id.bt_list_timedate);
			 row.setTag(holder); 
		 } 
		 else { 
			 holder = (BTHolder)row.getTag(); 
		 } 
		
		 BTHistory	bt = data.get(position); 
		 // Every row gets the same place icon, whatever the entry.
		 holder.imgIcon.setImageResource(R.drawable.place_icon_white);
		 holder.BTLocation.setText(bt.location);
		 holder.BTTime.setText(bt.time);
		 return row; 
		 }  
	 static class BTHolder 
	 { 
		 ImageView imgIcon; 
		 TextView BTLocation; 
		 TextView BTTime; 
	 } 
}
