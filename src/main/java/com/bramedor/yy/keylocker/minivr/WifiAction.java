/*
 * Shows a reply text, makes sure Wi-Fi is switched on, and opens the system Wi-Fi settings screen
 * when shown and again when dismissed. bindViews turns Wi-Fi on, then schedules two messages three
 * seconds ahead. WifiStateHandler checks the connection and may finish the locker, and
 * WifiReplyHandler closes the card. Both handlers read the manager fields of this class.
 */
package com.bramedor.yy.keylocker.minivr;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;
import com.bramedor.yy.util.Logger;

public class WifiAction extends LockerCard {
	final private int layoutId = R.layout.mini_vr_settings_reply;
	WifiManager wifiManager;
	ConnectivityManager connectivityManager;
	private String text = "";
	private KeyLocker locker;

	@Override
	public void onShow() {
		// Launched from the locker itself, the same context the system managers were taken from.
		locker.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	@Override
	public void onDismiss() {
		locker.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	@Override
	public void bindViews() {
		TextView contentView = (TextView) rootView.findViewById(R.id.tv_settings_reply);
		contentView.setText(text);
		// Runs before the close message is queued, so the state check is queued first and, with an
		// equal delay, runs first.
		ensureWifiOn();
		new WifiReplyHandler(this).sendEmptyMessageDelayed(0, 3000);
	}

	public WifiAction(KeyLocker context, String text) {
		super(context, null);
		this.layoutRes = layoutId;
		confirmEnabled = false;
		closeEnabled = false;
		this.text = text;
		locker = context;
		wifiManager = (WifiManager) context.getSystemService(Service.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Service.CONNECTIVITY_SERVICE);
	}

	/**
	 * Polls with no pause while getWifiState reports WIFI_STATE_ENABLING.
	 */
	public void ensureWifiOn() {
		// Only asks for Wi-Fi when it is off; an already enabled radio goes straight to the state
		// check.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		// 等待wifi开启
		int state = wifiManager.getWifiState();
		while (state == WifiManager.WIFI_STATE_ENABLING) {
			state = wifiManager.getWifiState();
			if (state == WifiManager.WIFI_STATE_ENABLED) {
				break;
			}
		}

		// The delayed check looks at Wi-Fi state and connection once, three seconds after the wait
		// loop ends.
		Handler handler = new WifiStateHandler(this);
		Logger.info("TAG", "发消息1");
		handler.sendEmptyMessageDelayed(1, 3000);

	}
}
