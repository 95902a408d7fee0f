package com.bramedor.yy.share.tencent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The Tencent microblog's user calls (open API version given at construction, e.g. "2.a"). */
public class TencentUserApi {

	static final String userInfoUrl = "http://open.t.qq.com/api/user/info";

	private final String version;

	public TencentUserApi(String version) {
		this.version = version;
	}

	/** The signed-in user's profile in format ("json": {"data":{"name":..}}), as the reply text. */
	public Object getUserInfo(TencentAuth auth, String format) throws Exception {
		String url = userInfoUrl + "?format=" + format + "&oauth_version=" + version + "&oauth_consumer_key="
				+ auth.appKey + "&access_token=" + URLEncoder.encode(auth.accessToken, "UTF-8") + "&openid="
				+ auth.openId;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		InputStream in = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			in = conn.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		return out.toString("UTF-8");
	}
}
