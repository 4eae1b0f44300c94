/*
 * Plain record of one stored device sighting: place text, coordinates, state and time, as read
 * back from the database.
 */
package com.calrinix.radarlite;

public class BTHistory {
	public String location;
	public String time;
	public double latitude;
	public double longitude;
	public String state;
	public BTHistory(){}
	public BTHistory(String location, double latitude, double longitude, String state, String time){
		this.location = location;
		this.latitude = latitude;
		this.longitude = longitude;
		this.state = state;
		this.time = time;	
	}
}
