package com.quarivio.client.lbs.android;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSM基站信息
 *
 */
class GsmCell implements Comparable {
	public int cid = -1;
	public int lac = -1;
	public long time = 0;
	
	@Override
	public int compareTo(Object gsm) {
		return compareTo((GsmCell)gsm);
	}


	/**
	 * Orders by time with the newest first. Only equals() and hashCode() use cid and lac.
	 */
	public int compareTo(GsmCell gsm) {
		if(time == gsm.time){
			return 0;
		}else if(time < gsm.time){
			return 1;
		}else{
			return -1;
		}
		
	}
		
	@Override
	public boolean equals(Object o) {
		// Identity is cid and lac only, so time does not affect equality or the hash.
		if(this == o){
			return true;
		}else if((o instanceof GsmCell) == false ){
			return false;
		}
		GsmCell gsm = (GsmCell)o;
		if(cid != gsm.cid ||
				lac != gsm.lac ){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 17;
		hash = 31 * hash + cid;
		hash = 31 * hash + lac;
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
		cell.put("cid", cid);
		cell.put("lac", lac);
		// mcc and mnc are always sent as empty strings.
		cell.put("mcc", "");
		cell.put("mnc", "");
		cell.put("time", (currentTime-time)/1000);
		return cell;
	}
	
	@Deprecated
	public String toString(long currentTime) {
		return 
				"deltaTime="+(currentTime-time)/1000+"s; "+
				"cid="+cid+"; "+
				"lac="+lac+"\n";
	}
	
	/**
	 * 根据服务端协议写入基站信息
	 * @param out 要写入的流
	 * @param currentTime 系统当前时间值
	 */
	public void write(ByteArrayOutputStream out, long currentTime){
		// Writes 12 bytes: lac, cid and age in seconds, each a big-endian 32-bit int. lac is
		// written before cid.
		out.write((byte)(lac>>24)&0xFF);
		out.write((byte)(lac>>16)&0xFF);
		out.write((byte)(lac>>8)&0xFF);
		out.write((byte)(lac)&0xFF);
		

		out.write((byte)(cid>>24)&0xFF);
		out.write((byte)(cid>>16)&0xFF);
		out.write((byte)(cid>>8)&0xFF);
		out.write((byte)(cid)&0xFF);
		
		// The age is not clamped here, so a time later than currentTime is written as a negative
		// value.
		int deltaTime = (int)((currentTime-time)/1000);
		out.write((byte)(deltaTime>>24)&0xFF);
		out.write((byte)(deltaTime>>16)&0xFF);
		out.write((byte)(deltaTime>>8)&0xFF);
		out.write((byte)(deltaTime)&0xFF);
	}
}
