/*
 * Plain holder for one list row: an icon value, a name, a type text and a MAC address.
 */
package com.calrinix.radarlite;

public class Bluetooth {
	public int icon;
	public String name;
	public String type;
	public String mac;
	public Bluetooth(int icon, String name, String type, String mac)
	{
		this.icon=icon;
		this.name=name;
		this.type=type;
		this.mac = mac;
	}
	public Bluetooth() {
		
	}
}
