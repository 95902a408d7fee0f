/*
 * Turns a chart lookup's XML response from SessionState into display data. Attribute records from
 * "description" elements become candidates, and the first "title" and "url" texts become one
 * summary entry with a chart image address. That image is then downloaded synchronously into the
 * bitmap list. Missing or unparsable pieces set speechMode to 3, and the code is set to 8016 on
 * every path.
 */
package com.bramedor.yy.core.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class ChartQuery extends BaseTask {

    public ChartQuery() {
    }
    
	/**
	 * Blocks on the network. Returns null when the address is malformed, the connection fails or
	 * the stream does not decode to an image, and only logs the exceptions.
	 */
	private Bitmap downloadBitmap(String url) {
		Bitmap bm = null;
		BufferedInputStream bis = null;
		InputStream is = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	public void execute() {
		ArrayList<HashMap<String, String>> trendways = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> trendways_word = new ArrayList<HashMap<String, String>>();
		ArrayList<Bitmap> trendways_bmp = new ArrayList<Bitmap>();
		String content = SessionState.getInstance().response.getXml();

		String[] name = { "col1", "col2", "type2", "col3", "col4" };
		String stockName = null;
		String moreUrl = null;
		try {
			XmlParser parser = new XmlParser();
			trendways = parser.parseAttributeRecords("description", name,
					content);
			parser = new XmlParser();
			// Only the first title record is used. If there is none, get(0) throws, the catch sets
			// speechMode to 3 and moreUrl stays null, while trendways keeps whatever was already
			// parsed.
			stockName = ((HashMap) parser.parseTextRecords("title", content).get(0)).get("title").toString();
			parser = new XmlParser();
			moreUrl = ((HashMap) parser.parseTextRecords("url", content).get(0)).get("url").toString();
		} catch (Exception e) {
			SessionState.getInstance().request.speechMode = 3;
			e.printStackTrace();
		}

		if (trendways != null)
			SessionState.getInstance().response.setCandidates(trendways);

		// The title has the form name[code]
		if (stockName != null && stockName.contains("[")
				&& stockName.contains("]")) {
			if (stockName.contains("\ue40a")) {
				stockName = stockName.replace("\ue40a", "");
			}
			if (stockName.contains("\ue40b")) {
				stockName = stockName.replace("\ue40b", "");
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// Example: "Foo[abc123]" gives number "Foo" and stockName "abc123". The icon path then
			// uses stockName.substring(3), which is "123", so the bracketed part needs at least
			// three characters.
			String number = stockName.substring(0, stockName.indexOf("["));
			stockName = stockName.substring(stockName.indexOf("[") + 1,
					stockName.indexOf("]"));
			if (number != null)
				SessionState.getInstance().response.setUtterance(number);
			map.put(
					"icon",
					"http://charts.example/chart/sf/cn/" + stockName.substring(3)
							+ "/" + stockName + "/tline.png");
			map.put("number_name", number + " " + stockName);
			map.put("moreurl", moreUrl);

			trendways_word.add(map);

			SessionState.getInstance().response.setSummaryList(trendways_word);
		}
		if (trendways_word != null && trendways_word.size() > 0) {
			if (trendways_word.get(0).get("icon") != null) {
				// A null from downloadBitmap is still added, so the bitmap list has one element
				// whenever a summary entry exists.
				trendways_bmp.add(downloadBitmap(trendways_word.get(0).get("icon").toString()));
				SessionState.getInstance().response.setBitmaps(trendways_bmp);
			}
		}
		try {
			// If any of the three results is missing, the request gets speechMode 3, even though
			// candidates or the summary may already be stored.
			if (trendways.size() <= 0 || stockName == null || trendways_word.size() <= 0) {
				SessionState.getInstance().request.speechMode = 3;
			}
		} catch (Exception e) {

			e.printStackTrace();
			SessionState.getInstance().request.speechMode = 3;
		}
		SessionState.getInstance().code = 8016;
	}
}
