package com.bramedor.yy.net;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Posts the feedback form: the given fields plus the report text, url-encoded. */
public class FeedbackUploader {

	/**
	 * Posts params and, when not null, report (as field "report") to url in charset (UTF-8 when
	 * null), with the extra headers given. Returns the reply body, or null when the server does
	 * not answer 200.
	 */
	public static String post(String url, NameValuePair[] params, String charset, Map<String, String> headers,
			String report) throws IOException {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		if (params != null) {
			for (NameValuePair p : params) {
				if (p != null && p.getValue() != null) {
					fields.add(p);
				}
			}
		}
		if (report != null) {
			fields.add(new BasicNameValuePair("report", report));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(fields, charset == null ? "UTF-8" : charset));
		if (headers != null) {
			for (Map.Entry<String, String> h : headers.entrySet()) {
				post.addHeader(h.getKey(), h.getValue());
			}
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		try {
			HttpResponse response = client.execute(post);
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
			return response.getStatusLine().getStatusCode() == 200 ? body : null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
