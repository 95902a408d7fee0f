/*
 * Collects device and network properties in public fields and serializes them in two ways: as JSON
 * objects, or as binary groups appended to a caller's ByteArrayOutputStream. Every string field
 * passes the same filter: it must be non-null with a default-charset byte length from 1 to 254, so
 * its length fits the one-byte field each binary entry carries. reset clears the fields between
 * uses while keeping model.
 */
package com.quarivio.client.lbs.android;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话信息类
 * 
 * 
 */
class Telephone 
{
	public String model = null;
	
    public String deviceId = null;
    
    public String deviceSoftwareVersion = null;
    
    public String line1Number = null;
    
    public String networkCountryIso = null;
    
    public String networkOperator = null;
    
    public String networkOperatorName = null;
    
    public int networkType = 0;

    public String simCountryIso = null;
    
    public String simOperator = null;
    
    public String SimOperatorName = null;
    
    public String SimSerialNumber = null;
    
    public String subscriberId = null;
    
    public boolean isNetworkRoaming = false;
    
    /**
     * 获取设备信息序列
     * 
     */
    public JSONObject jsonDevice() throws JSONException
    {
    	// Uses the keys id, dsv, line, sid and model. A field that fails the filter is left out
    	// rather than written as null, so with every field unset the result is an empty object.
    	JSONObject json = new JSONObject();
    	
    	if ((deviceId != null) && (deviceId.getBytes().length > 0) && (deviceId.getBytes().length < 255))
    	{
    		json.put("id", deviceId);
    	}
    	
    	if ((deviceSoftwareVersion != null) && (deviceSoftwareVersion.getBytes().length > 0) && (deviceSoftwareVersion.getBytes().length < 255))
    	{
    		json.put("dsv", deviceSoftwareVersion);
    	}
    	
    	if ((line1Number != null) && (line1Number.getBytes().length > 0) && (line1Number.getBytes().length < 255))
    	{
    		json.put("line", line1Number);
    	}

    	if ((subscriberId != null) && (subscriberId.getBytes().length > 0) && (subscriberId.getBytes().length < 255))
    	{
    		json.put("sid", subscriberId);
    	}
    	
    	if ((model != null) && (model.getBytes().length > 0) && (model.getBytes().length < 255))
    	{
    		json.put("model", model);
    	}
    	
    	return json;
    }
    
    /**
     * 获取网络信息序列
     * 
     */
    public JSONObject jsonNetwork() throws JSONException
    {
    	JSONObject json = new JSONObject();

    	if ((networkCountryIso != null) && (networkCountryIso.getBytes().length > 0) && (networkCountryIso.getBytes().length < 255))
    	{
    		json.put("nci", networkCountryIso);
    	}
    	
    	if ((networkOperator != null) && (networkOperator.getBytes().length > 0) && (networkOperator.getBytes().length < 255))
    	{
    		json.put("no", networkOperator);
    	}
    	
    	if ((networkOperatorName != null) && (networkOperatorName.getBytes().length > 0) && (networkOperatorName.getBytes().length < 255))
    	{
    		json.put("non", networkOperatorName);
    	}
    	
    	// Unlike the string fields, ntype and roaming are always present, so after reset this
    	// method yields {"ntype":0,"roaming":false}.
    	json.put("ntype", networkType);
    	
    	if ((simCountryIso != null) && (simCountryIso.getBytes().length > 0) && (simCountryIso.getBytes().length < 255))
    	{
    		json.put("sci", simCountryIso);
    	}
    	
    	if ((simOperator != null) && (simOperator.getBytes().length > 0) && (simOperator.getBytes().length < 255))
    	{
    		json.put("so", simOperator);
    	}
    	
    	if ((SimOperatorName != null) && (SimOperatorName.getBytes().length > 0) && (SimOperatorName.getBytes().length < 255))
    	{
    		json.put("son", SimOperatorName);
    	}
    	
    	json.put("roaming", isNetworkRoaming);
    	
    	return json;
    }
    
    /**
     * 清空设备信息实例中除型号外的全部信息
     * 
     */
    public void reset()
    {
    	deviceId = null;
    	
    	deviceSoftwareVersion = null;
    	
    	line1Number = null;
    	
    	networkCountryIso = null;
    	networkOperator = null;
    	networkOperatorName = null;
    	// networkType and isNetworkRoaming go back to 0 and false, and the network serializers
    	// still emit those values.
    	networkType = 0;

    	simCountryIso = null;
    	simOperator = null;
    	SimOperatorName = null;
    	SimSerialNumber = null;
    	
    	subscriberId = null;
    	
    	isNetworkRoaming = false;
    }
    
    /**
     * 写设备信息到请求数据字节流中
     * 
     */
    public void writeDeviceInfo(ByteArrayOutputStream bos)
    {
    	// Builds the entries in a separate buffer because the group header needs the entry count
    	// before the entries. Each entry is an identifier, a length byte, then the bytes;
    	// identifiers run 4 to 8 in field order.
    	byte count = 0;

    	ByteArrayOutputStream body = new ByteArrayOutputStream();
    	
    	if ((deviceId != null) && (deviceId.getBytes().length > 0) && (deviceId.getBytes().length < 255))
    	{
   			byte identifier = 4;
    		body.write(identifier);
    		// The cast keeps the low 8 bits, and the filter limits lengths to 254. A 200-byte
    		// value is written as 0xC8, which reads back as 200 when treated as unsigned.
    		body.write((byte)deviceId.getBytes().length);
    		body.write(deviceId.getBytes(), 0, deviceId.getBytes().length);
    		count++;
    	}
    	
    	if ((deviceSoftwareVersion != null) && (deviceSoftwareVersion.getBytes().length > 0) && (deviceSoftwareVersion.getBytes().length < 255))
    	{
   			byte identifier = 5;
    		body.write(identifier);
    		body.write((byte)deviceSoftwareVersion.getBytes().length);
    		body.write(deviceSoftwareVersion.getBytes(), 0, deviceSoftwareVersion.getBytes().length);
    		count++;
    	}
    	
    	if ((line1Number != null) && (line1Number.getBytes().length > 0) && (line1Number.getBytes().length < 255))
    	{
   			byte identifier = 6;
    		body.write(identifier);
    		body.write((byte)line1Number.getBytes().length);
    		body.write(line1Number.getBytes(), 0, line1Number.getBytes().length);
    		count++;
    	}
    	
    	if ((subscriberId != null) && (subscriberId.getBytes().length > 0) && (subscriberId.getBytes().length < 255))
    	{
   			byte identifier = 7;
    		body.write(identifier);
    		body.write((byte)subscriberId.getBytes().length);
    		body.write(subscriberId.getBytes(), 0, subscriberId.getBytes().length);
    		count++;
    	}
    	
    	if ((model != null) && (model.getBytes().length > 0) && (model.getBytes().length < 255))
    	{
    		byte identifier = 8;
    		body.write(identifier);
    		body.write((byte)model.getBytes().length);
    		body.write(model.getBytes(), 0, model.getBytes().length);
    		count++;
    	}
    	
    	// The group is written only if at least one entry passed: header byte 5, then the count,
    	// then the body. For example, with only model "ABC" set the output is 05 01 08 03 41 42
    	// 43.
    	if (count != 0)
    	{
    		byte identifier = 5;
    		bos.write(identifier);
    		bos.write(count);
    		
    		bos.write(body.toByteArray(), 0, body.size());
    	}
    }

    /**
     * 写网络信息到请求数据字节流中
     * 
     */
	public void writeNetworkInfo(ByteArrayOutputStream bos)
	{
    	// Uses the same layout as writeDeviceInfo, with group header 7 and entry identifiers 3 to
    	// 10. Identifier 5 here means operator name, so identifiers carry meaning only within
    	// their group.
    	byte count = 0;

    	ByteArrayOutputStream body = new ByteArrayOutputStream();
    	
    	if ((networkCountryIso != null) && (networkCountryIso.getBytes().length > 0) && (networkCountryIso.getBytes().length < 255))
    	{
    		byte identifier = 3;
    		body.write(identifier);
    		body.write((byte)networkCountryIso.getBytes().length);
    		body.write(networkCountryIso.getBytes(), 0, networkCountryIso.getBytes().length);
    		count++;
    	}
    	
    	if ((networkOperator != null) && (networkOperator.getBytes().length > 0) && (networkOperator.getBytes().length < 255))
    	{
    		byte identifier = 4;
    		body.write(identifier);
    		body.write((byte)networkOperator.getBytes().length);
    		body.write(networkOperator.getBytes(), 0, networkOperator.getBytes().length);
    		count++;
    	}

    	if ((networkOperatorName != null) && (networkOperatorName.getBytes().length > 0) && (networkOperatorName.getBytes().length < 255))
    	{
    		byte identifier = 5;
    		body.write(identifier);
    		body.write((byte)networkOperatorName.getBytes().length);
    		body.write(networkOperatorName.getBytes(), 0, networkOperatorName.getBytes().length);
    		count++;
    	}
    	
   		// The network type is always written as decimal text: networkType 13 becomes the entry 06
   		// 02 '1' '3'.
   		byte identifier = 6;
		body.write(identifier);
		
		String type = String.valueOf(networkType);
		
		body.write((byte)(type.getBytes().length));
		body.write(type.getBytes(), 0, type.getBytes().length);
		count++;
		
    	if ((simCountryIso != null) && (simCountryIso.getBytes().length > 0) && (simCountryIso.getBytes().length < 255))
    	{
    		identifier = 7;
    		body.write(identifier);
    		body.write((byte)simCountryIso.getBytes().length);
    		body.write(simCountryIso.getBytes(), 0, simCountryIso.getBytes().length);
    		count++;
    	}
    	
    	if ((simOperator != null) && (simOperator.getBytes().length > 0) && (simOperator.getBytes().length < 255))
    	{
    		identifier = 8;
    		body.write(identifier);
    		body.write((byte)simOperator.getBytes().length);
    		body.write(simOperator.getBytes(), 0, simOperator.getBytes().length);
    		count++;
    	}
    	
    	if ((SimOperatorName != null) && (SimOperatorName.getBytes().length > 0) && (SimOperatorName.getBytes().length < 255))
    	{
    		identifier = 9;
    		body.write(identifier);
    		body.write((byte)SimOperatorName.getBytes().length);
    		body.write(SimOperatorName.getBytes(), 0, SimOperatorName.getBytes().length);
    		count++;
    	}
    	
   		// Roaming is written as text, either "true" (4 bytes) or "false" (5 bytes).
   		identifier = 10;
		body.write(identifier);
		
		String status = String.valueOf(isNetworkRoaming);
		
		body.write((byte)(status.getBytes().length));
		body.write(status.getBytes(), 0, status.getBytes().length);
		count++;
    	
    	// The type and roaming entries are always added, so count is at least 2 and this group is
    	// always written.
    	if (count != 0)
    	{
    		identifier = 7;
    		bos.write(identifier);
    		bos.write(count);
    		
    		bos.write(body.toByteArray(), 0, body.size());
    	}
	}
}
