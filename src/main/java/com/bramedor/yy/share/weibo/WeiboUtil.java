package com.bramedor.yy.share.weibo;

import android.os.Bundle;

import com.bramedor.yy.util.FileHttpUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** Helpers of the microblog calls: reading a redirect address and posting a status. */
public class WeiboUtil {

	static final String updateUrl = "http://api.weibo.com/2/statuses/update.json";
	static final String uploadUrl = "http://api.weibo.com/2/statuses/upload.json";

	/** The fields of url's query and fragment (fragment fields win). */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int query = url.indexOf('?');
		int fragment = url.indexOf('#');
		if (query != -1) {
			decodeInto(values, url.substring(query + 1, fragment > query ? fragment : url.length()));
		}
		if (fragment != -1) {
			decodeInto(values, url.substring(fragment + 1));
		}
		return values;
	}

	private static void decodeInto(Bundle values, String fields) {
		for (String field : fields.split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				values.putString(decode(field.substring(0, eq)), decode(field.substring(eq + 1)));
			}
		}
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Posts status as the signed-in user, with the picture when picPath names a file (multipart
	 * upload), else as plain text. Returns the reply JSON; an answer carrying error_code throws it
	 * as AuthException.
	 */
	public static String postStatus(String token, String status, String picPath) throws IOException, AuthException {
		boolean withPic = picPath != null && new File(picPath).exists();
		String boundary = "----weibo" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(withPic ? uploadUrl : updateUrl).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		OutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		boolean done = false;
		try {
			if (withPic) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				out = conn.getOutputStream();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"access_token\"\r\n\r\n" + token
						+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n" + status
						+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
						+ new File(picPath).getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				InputStream pic = new FileInputStream(picPath);
				try {
					copy(pic, out);
				} finally {
					pic.close();
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				out = conn.getOutputStream();
				out.write(("access_token=" + encode(token) + "&status=" + encode(status)).getBytes("UTF-8"));
			}
			out.close();
			in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				copy(in, reply);
				in.close();
			}
			done = true;
		} finally {
			if (!done) {
				FileHttpUtils.closeQuietly(out);
				FileHttpUtils.closeQuietly(in);
				conn.disconnect();
			}
		}
		String json = reply.toString("UTF-8");
		JSONObject o;
		try {
			o = new JSONObject(json);
		} catch (org.json.JSONException e) {
			throw new AuthException("bad reply: " + json, conn.getResponseCode());
		}
		if (o.has("error_code")) {
			throw new AuthException(o.optString("error"), o.optInt("error_code"));
		}
		return json;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
