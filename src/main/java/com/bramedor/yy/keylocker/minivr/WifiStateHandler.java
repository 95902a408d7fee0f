/*
 * Handles the delayed Wi-Fi check for a WifiAction. On message 1 it reads the radio state and the
 * Wi-Fi network state, and finishes the locker when the radio is enabled but no connection is made
 * or being made.
 */
package com.bramedor.yy.keylocker.minivr;

import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.util.Logger;

class WifiStateHandler extends Handler{
	final WifiAction owner;
	WifiStateHandler(WifiAction wifiAction) {
		owner = wifiAction;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.info("TAG", "发消息2");
		
		switch (msg.what) {
		case 1: {
			int state = owner.wifiManager.getWifiState();
			State connectState = owner.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			Logger.info("TAG-connectState", connectState.toString());
			// wifi已开启但未连接
			if (state == WifiManager.WIFI_STATE_ENABLING || state == WifiManager.WIFI_STATE_ENABLED) {
				if (state == WifiManager.WIFI_STATE_ENABLED) {
					// Being connected or connecting keeps the locker open. Any other state, such
					// as disconnected, finishes it so the user can choose a network in the
					// settings screen.
					if ((connectState != State.CONNECTED) && (connectState != State.CONNECTING)) {
						owner.finish();
						break;
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
