package com.bramedor.yy.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The microblog sign-in kept between runs (preferences file "sina_token"). */
public class SinaTokenStore {

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("sina_token", Context.MODE_PRIVATE);
	}

	/** The access token, "" when not signed in. */
	public static String getToken(Context context) {
		return store(context).getString("access_token", "");
	}

	public static void setToken(Context context, String token) {
		store(context).edit().putString("access_token", token).commit();
	}

	/** Keeps the sign-in's JSON fields access_token, expires_in and uid. */
	public static void saveJson(Context context, String json) {
		try {
			JSONObject o = new JSONObject(json);
			store(context).edit().putString("access_token", o.optString("access_token"))
					.putString("expires_in", o.optString("expires_in")).putString("uid", o.optString("uid")).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
