/*
 * Phone-number helpers: one converts full-width digits to ASCII, the other strips spaces and
 * starts an ACTION_CALL intent.
 */
package com.bramedor.yy.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

public class PhoneDialer {

	public static Context context;

	/**
	 * Raw map from full-width digit characters to ASCII digit strings; char keys are boxed to
	 * Character, so get(char) finds them.
	 */
	public static final HashMap fullWidthDigits = new HashMap();
	static {
		fullWidthDigits.put('０', "0");
		fullWidthDigits.put('１', "1");
		fullWidthDigits.put('２', "2");
		fullWidthDigits.put('３', "3");
		fullWidthDigits.put('４', "4");
		fullWidthDigits.put('５', "5");
		fullWidthDigits.put('６', "6");
		fullWidthDigits.put('７', "7");
		fullWidthDigits.put('８', "8");
		fullWidthDigits.put('９', "9");
	}

	/**
	 * Example: "１３８-０" becomes "138-0"; characters outside the map pass through. A null source
	 * throws NullPointerException.
	 */
	public static String toAsciiDigits(String src) {
		final StringBuilder dest = new StringBuilder(src.length());
		for (int i = 0; i < src.length(); i++) {
			final char ch = src.charAt(i);
			final String n = (String) fullWidthDigits.get(ch);
			if (n != null)
				dest.append(n);
			else
				dest.append(ch);
		}
		return dest.toString();
	}

	public static void dialNumber(Context contextp, String phoneNumber) {
		try {
			PhoneDialer.context = contextp.getApplicationContext();
			// Only ASCII spaces are removed; any exception, including a null number, is printed
			// and swallowed.
			if (phoneNumber.contains(" ")) {
				phoneNumber = phoneNumber.replaceAll(" ", "");
			}
			final Uri uri = Uri.parse("tel:" + phoneNumber);
			final Intent it = new Intent(Intent.ACTION_CALL, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contextp.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
