/*
 * Merges a flight-status reply into one MediaDetail row. parseMappedRecords returns one map per
 * element, keyed by key, title, depart, arrival or arrange, and each map fills fields of that same
 * row. The title is split into airline and aircraft tokens. depart and arrival supply airport,
 * planned time, actual time and status. The payload is a list holding the row, or an empty list,
 * with session code 50202.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;
import com.bramedor.yy.vr.model.MediaDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FlightLoader extends BaseTask {

	public void execute() {
		String strxml = settings.getXml();
		List flights = new ArrayList();
		// One row is shared by all items, so a later item of the same kind overwrites an earlier
		// one.
		MediaDetail row = new MediaDetail();
		if (strxml != null) {
			try {

				Map levels = new HashMap();
				levels.put("key", 0);
				levels.put("title", 1);
				levels.put("depart", 2);
				levels.put("arrival", 3);
				levels.put("arrange", 4);
				Map children = new HashMap();
				children.put("key", new String[] {});
				children.put("title", new String[] {});
				children.put("depart", new String[] { "airport", "plantime",
						"actualtime", "status" });
				children.put("arrival", new String[] { "airport", "plantime",
						"actualtime", "status" });
				String[] arranges = new String[] {};
				children.put("arrange", arranges);

				ArrayList itemsMulti = XmlParser.parseMappedRecords(levels,
						children, strxml);
				for (int i = 0; i < itemsMulti.size(); i++) {
					// 结果列表中的第i个元素
					if (itemsMulti.get(i) == null) {
						continue;
					}
					Map item = (Map) itemsMulti.get(i);

					// Only the first matching key in this order is used for an item that has
					// several keys.
					if (item.containsKey("key")) {
						row.setTitle(
								(String) item.get("key"));
					} else if (item.containsKey("title")) {
						String title = (String) item.get("title");
						if (title != null) {
							StringTokenizer st = new StringTokenizer(title, " ");
							while (st.hasMoreTokens()) {
								String s = st.nextToken();
								// Tokens are split on spaces. A token containing 航 goes to format,
								// one containing 机型 to subtitle, and a token with both sets both.
								// When several tokens match, the last one wins.
								if (s.indexOf("航") != -1 || s.indexOf("航空") != -1) {
									row.setFormat(s);
								} 
								if (s.indexOf("机型") != -1) {
									row.setSubtitle(s);
								}
							}

						}
					} else if (item.containsKey("depart")) {

						Map depart = (Map) item.get("depart");
						
						row.setCoverUrl(
								(String) depart.get("airport"));
						row.setAuthor(
								(String) depart.get("plantime"));
						row.setDate(
								(String) depart.get("actualtime"));
						String status = (String) depart.get("status");
						// depart and arrival both write language, so whichever non-empty status
						// comes later wins; an empty status keeps the earlier one.
						if (status != null && !"".equals(status)) {
							row.setLanguage(status);
						}

					} else if (item.containsKey("arrival")) {

						Map arrival = (Map) item.get("arrival");

						row.setSummary(
								(String) arrival.get("airport"));
						row.setPublisher(
								(String) arrival.get("plantime"));
						row.setTag(
								(String) arrival.get("actualtime"));
						String status = (String) arrival.get("status");
						if (status != null && !"".equals(status)) {
							row.setLanguage(status);
						}

					} else if (item.containsKey("arrange")) {

						row.setRegion(
								(String) item.get("arrange"));
					}
				}
				// A list holding only null entries still has size above zero, so an empty row is
				// added.
				if (itemsMulti.size() > 0) {
					flights.add(row);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				// flights stays empty here, since the row is only added after the loop ends.
				SessionState.getInstance().request.speechMode = 3;
			}
		}

		resultCode = 50202;
		settings.setPayload(flights);
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}

}
