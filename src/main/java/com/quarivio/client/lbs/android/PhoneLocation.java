package com.quarivio.client.lbs.android;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机GPS定位信息
 *
 */
class PhoneLocation{
	/**
	 * MAX_VALUE in every field means no fix. reset() restores these values.
	 */
	public double lat = Double.MAX_VALUE;
	public double lon = Double.MAX_VALUE;
	public float accuracy = Float.MAX_VALUE;
	public long time = 0;

	/**
	 * 用Json表示的GPS信息
	 * @param currentTime 系统当前时间毫秒数
	 * @return 用Json表示的GPS信息
	 * @throws JSONException 
	 */
	public JSONObject json(long currentTime) throws JSONException {
		JSONObject jsonGPS = new JSONObject();
		// Only coordinates under 1,000,000 in absolute value count as a fix, so the defaults make
		// json() return null.
		if(	Math.abs(lat)<1000000 && Math.abs(lon)<1000000){
			// Degrees are scaled to millionths and truncated: 116.397128 becomes 116397128.
			// Magnitudes above about 2147 saturate at Integer.MAX_VALUE.
			jsonGPS.put("lon", (int)(lon*1000000));
			jsonGPS.put("lat", (int)(lat*1000000));
			jsonGPS.put("acc", (int)accuracy);
			int deltaTime = (int)((currentTime-time)/1000);
			// A time later than currentTime is reported as age 0.
			if(deltaTime<0) deltaTime = 0;
			jsonGPS.put("time", deltaTime);
		}else{
			jsonGPS = null;
		}
		return jsonGPS;
	}
	
	
	/**
	 * 重置手机GPS定位信息
	 */
	public void reset(){
		lat = Double.MAX_VALUE;
		lon = Double.MAX_VALUE;
		accuracy= Float.MAX_VALUE;
		time = 0;
	}
	
	@Deprecated
	public String toString(long currentTime) {
		return 
			"lat="+lat+"; "+
			"lon="+lon+"; "+
			"accuracy ="+accuracy+"; "+
			"deltaTime="+((currentTime-time)/1000>=0?(currentTime-time)/1000:0)+"s\n";
	}
	
	/**
	 * 根据服务端协议写入手机定位信息
	 * @param out 要写入的流
	 * @param currentTime 系统当前时间值
	 */
	public void write(ByteArrayOutputStream out, long currentTime){
		// Writes 16 bytes, lon, lat, accuracy and age, each a big-endian 32-bit int. Without a fix
		// nothing at all is written.
		if(	Math.abs(lat)<1000000 && Math.abs(lon)<1000000){
			int value = (int)(lon*1000000);
			out.write((byte)(value>>24)&0xFF);
			out.write((byte)(value>>16)&0xFF);
			out.write((byte)(value>>8)&0xFF);
			out.write((byte)(value)&0xFF);
			value = (int)(lat*1000000);
			out.write((byte)(value>>24)&0xFF);
			out.write((byte)(value>>16)&0xFF);
			out.write((byte)(value>>8)&0xFF);
			out.write((byte)(value)&0xFF);
			value = (int)accuracy;
			out.write((byte)(value>>24)&0xFF);
			out.write((byte)(value>>16)&0xFF);
			out.write((byte)(value>>8)&0xFF);
			out.write((byte)(value)&0xFF);
			int deltaTime = (int)((currentTime-time)/1000);
			if(deltaTime<0) deltaTime = 0;
			out.write((byte)(deltaTime>>24)&0xFF);
			out.write((byte)(deltaTime>>16)&0xFF);
			out.write((byte)(deltaTime>>8)&0xFF);
			out.write((byte)(deltaTime)&0xFF);
		}

	}
}
