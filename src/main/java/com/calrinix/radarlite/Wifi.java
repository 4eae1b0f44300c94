package com.calrinix.radarlite;

public class Wifi{
	//variables for each wifi network discovered
	public String bssid_w;
	public String ssid_w;
	public String capabilities = "";
	public int freq_w;
	public int level_w;
	/**
	 * Left at 0 by the no-argument constructor; capabilities is never set by either constructor.
	 */
	public int networkid_w = 0;
	
	//standard constructor
    public Wifi(){}       
  
    //initialize variables depending on attributes passed
    public Wifi(String bssid, String ssid, int freq, int level, int networkid){
            bssid_w = bssid;
            ssid_w = ssid;
            freq_w = freq;
            level_w = level;
            networkid_w = networkid;
    }

}
