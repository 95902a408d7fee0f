/*
 * Reads network state and device identity from TelephonyManager and ConnectivityManager.
 * getNetTypeName builds a label ("wifi", "mobile-<type>" or "unknown") that getNetTypeCode maps
 * back to a speed tier. getNetworkTypeCode gives a separate code taken straight from the phone
 * network type. getImei returns the device id or a random 15-digit substitute, and null managers
 * fall back to fixed defaults.
 */
package com.evrovan.speech.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkInfoHelper{
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	public NetworkInfoHelper(TelephonyManager telephonyManager,
			ConnectivityManager connectivityManager){    		
		this.telephonyManager=telephonyManager;
		this.connectivityManager=connectivityManager;
	}
	
	/**
	 * True as soon as any network is connected or connecting; false for a null manager, a null
	 * network list or any exception.
	 */
	public static boolean isNetworkConnected(
			ConnectivityManager connectivityManager) {
		try {
			if (null == connectivityManager)
				return false;
			NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; ++i) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED
							|| networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Accepts, in order, exactly 15 digits, 14 hex characters starting with A-F, or 8 hex
	 * characters or 11 digits, with letters in either case; null fails.
	 */
	private boolean isValidImei(String imei) {
		if (imei != null) {
			Pattern imeiPattern = Pattern.compile("\\d{15}");
			Matcher imei15 = imeiPattern.matcher(imei);

			boolean validImei = imei15.matches();

			if (!validImei) {
				imeiPattern = Pattern.compile("[A-F][0-9A-F]{13}",
						Pattern.CASE_INSENSITIVE);
				imei15 = imeiPattern.matcher(imei);
				validImei = imei15.matches();

				if (!validImei) {
					imeiPattern = Pattern.compile("([0-9A-F]{8})|\\d{11}",
							Pattern.CASE_INSENSITIVE);
					imei15 = imeiPattern.matcher(imei);
					validImei = imei15.matches();
				}
			}
			return validImei;
		}
		return false;
	}
	
/**
 * Maps a getNetTypeName label to a tier: -1 for null, empty, "unknown" or anything unrecognised, 0
 * for wifi, and 1 to 3 for mobile types. A suffix that isn't a decimal integer makes parseInt
 * throw NumberFormatException.
 */
public int getNetTypeCode(String netType) {
		
		if (netType == null || netType.length() == 0|| netType.equals("unknown")) {
			return -1;
		}else if (netType.equals("wifi")) {
			return 0;
		}else if (netType.length() > 7&&netType.substring(0, 7).equals("mobile-")) {
			int mobileNetType = Integer.parseInt(netType.substring(7,netType.length()), 10);		
			switch (mobileNetType) {			
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
								
				return 1;//2G				
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return 2; //3G
			case TelephonyManager.NETWORK_TYPE_LTE:
				return 3;//4G
			// Any mobile type not listed above counts as tier 1.
			default:				
				return 1;
			}
		}else{
			return -1;
		}
	}

	/**
	 * A fresh random id is built on every call that lacks a usable device id, so two such calls
	 * can return different values.
	 */
	public String getImei()
    {
         boolean isError = false;
         String deviceID=null;
         if ( telephonyManager != null )
          {
           deviceID=telephonyManager.getDeviceId();
           isError = false;
          }else{         
	         isError=true;
          }
         // 无有效IMEI时生成15位随机数字
         if ( isError || !isValidImei(deviceID))
         {
                Random random = new Random(System.nanoTime());
                StringBuffer buffer = new StringBuffer();
                for (int i=0;i<15;i++){
                    buffer.append(String.valueOf( Math.abs(random.nextInt())%10));  
                }
                return buffer.toString();
               
         }
         return deviceID;
    }
	
	/**
	 * Codes here differ from getNetTypeCode: unknown gives 0, the listed HSPA/UMTS/EVDO types give
	 * 3, and every other type or a missing manager gives 2.
	 */
	public int getNetworkTypeCode(){
		int networkCode=0;
		 if (telephonyManager != null ){			
		    switch(telephonyManager.getNetworkType()){
		    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		    	networkCode=0;		    		   
		    	break;

		    case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
		    case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			    networkCode=3;
			    break;
			default:
				networkCode=2;
				break;
		    	
		    }
		 }else{
			networkCode=2;	 			 
		 }		
		return networkCode;
	}
	
	public int getNetworkType(){
       int networkType=TelephonyManager.NETWORK_TYPE_EDGE;
	   if (telephonyManager != null ){
	     networkType=telephonyManager.getNetworkType();
	   } 	  
	   return networkType;
	}
	
	/**
	 * Returns -1 when there is no active network; with no manager it returns 0, which equals
	 * ConnectivityManager.TYPE_MOBILE.
	 */
	public int getActiveNetworkType(){
		int activeNetworkType=0;
		if (connectivityManager != null ){	
		activeNetworkType=(connectivityManager.getActiveNetworkInfo() != null) ? connectivityManager
				.getActiveNetworkInfo().getType() : -1;
	     }
		return activeNetworkType;
	}
	
	/**
	 * E.g. an active mobile network on LTE yields "mobile-13", which getNetTypeCode turns into 3.
	 */
	public String getNetTypeName() {
		int mNetTypeid = getActiveNetworkType();
		if (mNetTypeid == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (mNetTypeid == ConnectivityManager.TYPE_MOBILE) {
			return "mobile-"+ getNetworkType();
		} else {
			return "unknown";
		}
     }
}
