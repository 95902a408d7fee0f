package com.quarivio.client.lbs.android;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDMA基站信息
 *
 */
class CdmaCell implements Comparable{	
	/**
	 * MAX_VALUE and -1 mark fields that have not been filled in.
	 */
	public int lat = Integer.MAX_VALUE;
	public int lon = Integer.MAX_VALUE;
	public int stationId = -1;
	public int networkId = -1;
	public int systemId = -1;
	public long time = 0;
	
	@Override
	public int compareTo(Object cdma) {
		return compareTo((CdmaCell)cdma);
	}
	
	/**
	 * Orders by time with the newest first, so a later time sorts earlier. This ordering uses only
	 * time, while equals() ignores time.
	 */
	public int compareTo(CdmaCell cdma){
		if(time == cdma.time){
			return 0;
		}else if(time < cdma.time){
			return 1;
		}else{
			return -1;
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Identity is station, network and system id only. The same cell read at different times
		// counts as equal and hashes alike.
		if(this == o){
			return true;
		}else if((o instanceof CdmaCell) == false ){
			return false;
		}
		CdmaCell cdma = (CdmaCell)o;
		if(stationId != cdma.stationId ||
				networkId != cdma.networkId ||
				systemId != cdma.systemId ){
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 17;
		hash = 31 * hash + stationId;
		hash = 31 * hash + networkId;
		hash = 31 * hash + systemId;
		return hash;
	}
	
	/**
	 * 用Json表示的基站信息
	 * @param currentTime 系统当前时间毫秒数
	 * @return 用Json表示的基站信息
	 * @throws JSONException
	 */
	public JSONObject json(long currentTime) throws JSONException {
		JSONObject cell = new JSONObject();
			cell.put("bsid", stationId);
			cell.put("sid", systemId);
			cell.put("nid", networkId);
			cell.put("lon",lon);
			cell.put("lat",lat);
			// Sent as age in whole seconds before currentTime. A reading 5500 ms old gives 5.
			cell.put("time", (currentTime-time)/1000);
		return cell;
	}
	
	@Deprecated
	public String toString(long currentTime) {
		return 
				"deltaTime="+(currentTime-time)/1000+"s; "+
				"lat="+lat+"; "+
				"lon="+lon+"; "+
				"stationId="+stationId+"; "+
				"networkId="+networkId+"; "+
				"systemId="+systemId+"\n";
	}
	
	/**
	 * 根据服务端协议写入基站信息
	 * @param out 要写入的流
	 * @param currentTime 系统当前时间值
	 */
	public void write(ByteArrayOutputStream out, long currentTime){
		// Writes six big-endian 32-bit ints, 24 bytes in all, in the order network, system,
		// station, lon, lat, age. A reader must expect exactly this order.
		out.write((byte)(networkId>>24)&0xFF);
		out.write((byte)(networkId>>16)&0xFF);
		out.write((byte)(networkId>>8)&0xFF);
		out.write((byte)(networkId)&0xFF);
		
		out.write((byte)(systemId>>24)&0xFF);
		out.write((byte)(systemId>>16)&0xFF);
		out.write((byte)(systemId>>8)&0xFF);
		out.write((byte)(systemId)&0xFF);
		
		out.write((byte)(stationId>>24)&0xFF);
		out.write((byte)(stationId>>16)&0xFF);
		out.write((byte)(stationId>>8)&0xFF);
		out.write((byte)(stationId)&0xFF);

		out.write((byte)(lon>>24)&0xFF);
		out.write((byte)(lon>>16)&0xFF);
		out.write((byte)(lon>>8)&0xFF);
		out.write((byte)(lon)&0xFF);
		
		out.write((byte)(lat>>24)&0xFF);
		out.write((byte)(lat>>16)&0xFF);
		out.write((byte)(lat>>8)&0xFF);
		out.write((byte)(lat)&0xFF);
		
		// The age is narrowed to int seconds and not clamped here, so a time later than
		// currentTime is written as a negative value.
		int deltaTime = (int)((currentTime-time)/1000);
		out.write((byte)(deltaTime>>24)&0xFF);
		out.write((byte)(deltaTime>>16)&0xFF);
		out.write((byte)(deltaTime>>8)&0xFF);
		out.write((byte)(deltaTime)&0xFF);
	}
}
