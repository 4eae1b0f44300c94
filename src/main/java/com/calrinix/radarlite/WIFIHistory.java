/*
 * Plain holder for one signal-level reading and its date-time text.
 */
package com.calrinix.radarlite;

public class WIFIHistory {
	
	public String dateTime_h;
	public int level_h;

	public WIFIHistory(){}
	
	public WIFIHistory(int level, String datetime){
		level_h = level;
		dateTime_h = datetime;
	}
}
