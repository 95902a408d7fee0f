package com.evrovan.speech.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evrovan.speech.network.NetworkInfoHelper;

/**
 * Builds the plain S-COOKIE text that MainProcess encrypts into each upload's header: a fixed head
 * describing the device, app and network (built once per session), plus the send time.
 */
public class ScookieHelper {

	public static String buildScookieHead(Context context, TelephonyManager telephonyManager,
			ConnectivityManager connectivityManager) {
		NetworkInfoHelper helper = new NetworkInfoHelper(telephonyManager, connectivityManager);
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "imei=" + helper.getImei() + "&model=" + Build.MODEL + "&os=android" + Build.VERSION.RELEASE
				+ "&pkg=" + context.getPackageName() + "&ver=" + version + "&net=" + helper.getNetTypeName();
	}

	public static String buildScookie(String head) {
		return head + "&time=" + System.currentTimeMillis();
	}
}
