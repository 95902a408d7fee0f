/*
 * Builds a URL for showing a trip search from the display elements of the settings XML and stores
 * it as the payload, with session code 50103. First it copies the trip_date, trip_from and trip_to
 * params into DateUtils' label, value and hint texts.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class TripDisplayLoader extends BaseTask {

	public void execute() {

		String tripDate = settings.getParam("trip_date");
		String tripFrom = settings.getParam("trip_from");

		String tripTo = settings.getParam("trip_to");

		 DateUtils.getInstance().setLabelText(tripDate);
		 DateUtils.getInstance().setValueText(tripFrom);
		 DateUtils.getInstance().setHintText(tripTo);

		String action = null;
		String strxml = settings.getXml();
		String showUrl = null;
		if (strxml != null) {
			try {

				String[] children = new String[] { "showurl", "date",
						"startplace", "destination", "action", "src_key",
						"src_value", "fromcity_key", "tocity_key", "date_key" };
				ArrayList itemList = XmlParser.parseItems("display",
						children, strxml);
				// 结果列表中的第i个元素
				Map item = null;

				if (itemList != null) {
					for (int i = 0; i < itemList.size(); i++) {
						item = (Map) itemList.get(i);

						if (item.containsKey("action")) {
							action = (String) item.get("action");
							// Any item with action restarts the URL, so the last such item sets
							// the base. Items before the first action are skipped.
							showUrl = action + "?";
						}
						if (showUrl == null) {
							continue;
						}
						if (item.containsKey("fromcity_key")) {

							if (item.containsKey("startplace")) {
								// Values are URL-encoded as UTF-8, e.g. startplace "New York"
								// becomes "New+York"; src_value below is appended unencoded.
								showUrl += item.get("fromcity_key")
										+ "="
										+ URLEncoder.encode(
												(String) item.get("startplace"),
												"utf-8");
							}

						}
						if (item.containsKey("tocity_key")) {
							if (item.containsKey("destination")) {
								showUrl += "&"
										+ item.get("tocity_key")
										+ "="
										+ URLEncoder.encode(
												(String) item.get("destination"),
												"utf-8");
							}

						}
						if (item.containsKey("src_key")) {
							if (item.containsKey("src_value")) {
								showUrl += "&" + item.get("src_key") + "="
										+ item.get("src_value");
							}

						}
						if (item.containsKey("date_key")) {
							// The date_key parameter gets an empty value; the date element is
							// never written into the URL.
							showUrl += "&" + item.get("date_key") + "=";
						}
					}
				}

			} catch (Exception e1) {
				// On failure, showUrl keeps whatever was built before the exception, or stays
				// null.
				e1.printStackTrace();
			}
		}
		settings.setPayload((Object) showUrl);

		resultCode = 50103;
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}
}
