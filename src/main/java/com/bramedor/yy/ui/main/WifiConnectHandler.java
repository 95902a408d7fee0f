/*
 * A handler that receives the delayed message 1 posted by
 * SystemSettingsHelper.handleWifiConnection. When the message arrives, it opens the system wifi
 * settings if wifi is enabled but the wifi network is neither connected nor connecting. Other
 * message codes are ignored.
 */
package com.bramedor.yy.ui.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.bramedor.yy.util.Logger;

class WifiConnectHandler extends Handler {
	final SystemSettingsHelper helper;

	WifiConnectHandler(SystemSettingsHelper systemsettingshelper) {
		helper = systemsettingshelper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.info("TAG", "发消息2");
		switch (msg.what) {
		case 1: {
			// wifi已打开但未连接时，打开系统的wifi设置
			int wifiState = helper.wifiManager.getWifiState();
			NetworkInfo ni = helper.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State connectState = ni.getState();
			Logger.info("TAG-connectState", connectState.toString());
			// The enabling clause is covered by the enabled test, so the check reduces to
			// WIFI_STATE_ENABLED with no connection made or in progress.
			if ((wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)
					&& wifiState == WifiManager.WIFI_STATE_ENABLED
							&& (connectState != State.CONNECTED && connectState != State.CONNECTING)) {
				Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
				helper.context.startActivity(i);
			}
			break;
		}
		}
	}
}
