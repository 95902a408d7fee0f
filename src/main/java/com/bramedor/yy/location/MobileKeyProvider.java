package com.bramedor.yy.location;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone's subscriber id (IMSI), sent with the LBS request as key_mobile. */
public class MobileKeyProvider {

	public String getMobileKey(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String key = tm == null ? null : tm.getSubscriberId();
		return key == null ? "" : key;
	}
}
