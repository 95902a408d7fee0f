/*
 * Builds an exchange-rate payload from the settings XML. A current child fills a ScoreRecord's
 * name, comment, score and rating from name1, name2, content1 and content2. Each forex child adds
 * a name-to-rate entry to a map, and fetch_time sets the record's time. The payload is {source,
 * exchangeRates}, with session code 32101.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.ScoreRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExchangeRateLoader extends BaseTask {

	public void execute() {
		String strxml = settings.getXml();
		ScoreRecord source = new ScoreRecord();
		// Stays null when no item has a forex child, so readers must allow a null map.
		HashMap exchangeRates = null;
		if (strxml != null && !"".equals(strxml)) {
			try {
				String[] children = new String[] { "current", "forex",
						"fetch_time" };
				int[] levels = new int[] { 1, 1, 0 };
				ArrayList itemList = XmlParser.parseFieldList("item",
						children, levels, strxml);
				Map item = null;
				for (int i = 0; i < itemList.size(); i++) {
					// 结果列表中的第i个元素
					item = (Map) itemList.get(i);
					if (item.containsKey("current")) {
						Map current = (Map) item.get("current");
						if (current.containsKey("name1")) {
							source.setName((String) current.get("name1"));
						}
						if (current.containsKey("name2")) {
							source.setComment((String) current.get("name2"));
						}
						if (current.containsKey("content1")) {
							source.setScore(Float.parseFloat((String) current.get("content1")));
						}
						if (current.containsKey("content2")) {
							source.setRating(Float.parseFloat((String) current.get("content2")));
						}

					}
					if (item.containsKey("forex")) {
						if (exchangeRates == null) {
							exchangeRates = new HashMap();
						}

						Map forex = (Map) item.get("forex");
						// A repeated currency name overwrites its earlier rate, and a missing or
						// non-numeric value throws into the catch.
						exchangeRates.put((String) forex.get("name"),
								Float.valueOf((String) forex.get("value")));
					}
					if (item.containsKey("fetch_time")) {
						// The Date(String) constructor throws IllegalArgumentException on text it
						// cannot parse.
						source.setTime(new Date((String) item.get("fetch_time")));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// Items after the failing one are skipped, but the fields set so far still go out
				// in the payload.
				SessionState.getInstance().request.speechMode = 3;
			}
		}

		resultCode = 32101;
		settings.setPayload(new Object[] {source,exchangeRates});
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}

}
