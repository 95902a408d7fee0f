/*
 * Holds one access point's mac, ssid and rssi and serializes them as JSON or as bytes; both forms
 * are produced only when mac and ssid are non-null.
 */
package com.quarivio.client.lbs.android;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wifi数据包，包括mac, ssid, rssi
 * 
 * 
 */
class Wifi 
{
	public String mac = null;
	
	public String ssid = null;
	
	/**
	 * If never set, Integer.MIN_VALUE is what json and write emit.
	 */
	public int rssi = Integer.MIN_VALUE;
	
	public JSONObject json() throws JSONException
	{
		// Stays null, so the method returns null rather than an empty object when mac or ssid is
		// missing.
		JSONObject json = null;
		
		if ((mac != null) && (ssid != null))
		{
			json = new JSONObject();
			json.put("mac", mac);
			json.put("ssid", ssid);
			json.put("rssi", rssi);
		}
		
		return json;
	}
	
	/**
	 * 
	 * Wifi信息生成字符串
	 */
	@Override
	public String toString()
	{
		String str = "mac="+mac+"; ssid="+ssid+"; rssi="+rssi + "; \n";
		return str;
	}
	
	public void write(ByteArrayOutputStream bos)
	{
		if ((mac != null) && (ssid != null))
		{
			// The layout is a length byte and bytes for mac, the same for ssid, then rssi as 4
			// big-endian bytes. write(int) keeps only the low 8 bits of each length.
			bos.write(mac.getBytes().length);
			bos.write(mac.getBytes(), 0, mac.getBytes().length);
			bos.write(ssid.getBytes().length);
			bos.write(ssid.getBytes(), 0, ssid.getBytes().length);
			// For example, an rssi of -60 is written as FF FF FF C4.
			bos.write((byte)(rssi >> 24) & 0xFF);
			bos.write((byte)(rssi >> 16) & 0xFF);
			bos.write((byte)(rssi >>  8) & 0xFF);
			bos.write((byte)(rssi >>  0) & 0xFF);
		}
	}
}
