package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.ScoreRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExchangeRateLoader extends BaseTask {

	/**
	 * Builds the current currency-pair record and a map from name to rate.
	 */
	public void execute() {
		String strxml = settings.getXml();
		ScoreRecord source = new ScoreRecord();
		HashMap exchangeRates = null;
		if (strxml != null && !"".equals(strxml)) {
			try {
				String[] children = new String[] { "current", "forex",
						"fetch_time" };
				// levels pairs with children by position. Below, current and forex are read as
				// maps and fetch_time as text.
				int[] levels = new int[] { 1, 1, 0 };
				ArrayList itemList = XmlParser.parseNestedRecords("item",
						children, levels, strxml);
				Map item = null;
				for (int i = 0; i < itemList.size(); i++) {
					// 结果列表中的第i个元素
					item = (Map) itemList.get(i);
					if (item.containsKey("current")) {
						Map current = (Map) item.get("current");
						if (current.containsKey("name1")) {
							source.setName1((String) current.get("name1"));
						}
						if (current.containsKey("name2")) {
							source.setName2((String) current.get("name2"));
						}
						if (current.containsKey("content1")) {
							// A bad number aborts the remaining items and sets error 3, but the
							// partial result below is still returned.
							source.setContent1(Float.parseFloat((String) current.get("content1")));
						}
						if (current.containsKey("content2")) {
							source.setContent2(Float.parseFloat((String) current.get("content2")));
						}

					}
					if (item.containsKey("forex")) {
						// The map stays null when no forex item arrives. A repeated name keeps the
						// last rate.
						if (exchangeRates == null) {
							exchangeRates = new HashMap();
						}

						Map forex = (Map) item.get("forex");
						exchangeRates.put((String) forex.get("name"),
								Float.valueOf((String) forex.get("value")));
					}
					if (item.containsKey("fetch_time")) {
						// Date(String) throws IllegalArgumentException on text it cannot parse,
						// which ends in the catch.
						source.setFetchTime(new Date((String) item.get("fetch_time")));
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				SessionState.getInstance().status.error = 3;
			}
		}

		resultCode = 32101;
		// The result is [source, exchangeRates].
		settings.setResult(new Object[] {source,exchangeRates});
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}

}
