/*
 * Turns a JSON TV schedule response from SessionState into lists for the response. A non-empty
 * req_channel sorts the numbered programme entries into today, tomorrow and the day after, by
 * month and day relative to sys_time, and sets code 8003. A non-empty req_show or req_genre lists
 * every entry with its channel as candidates and sets code 8103, which overrides 8003 when both
 * apply. Text that does not parse as JSON also yields 8103.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TvScheduleQuery extends BaseTask {

    public TvScheduleQuery() {
    	
    }
	
	/**
	 * 节目单总数据load
	 */
	public void execute(){
		
		 HashMap<String, String> map = new HashMap<String, String>();

		// Both dates default to the current time and keep it if their text does not match the
		// pattern. The timestamp is stored only when both parse.
		Date sys_time = new Date();
		Date from = new Date();
		HashMap<String, String> schedule_map = new HashMap<String, String>();
		String content = SessionState.getInstance().response.getResJson();
		JSONObject json = null;
		try {
			json = new JSONObject(content);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		if (json != null) {
			String reqChannel = json.optString("req_channel");
			String reqShow = json.optString("req_show");
			String reqGenre = json.optString("req_genre");
			String time = json.optString("sys_time");
			String eDate = json.optString("from");

			schedule_map.put("req_channel", reqChannel);
			schedule_map.put("req_show", reqShow);
			schedule_map.put("req_genre", reqGenre);
			SessionState.getInstance().response.setRequestMap(schedule_map);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			try {
				sys_time = formatter.parse(time);
				from = formatter.parse(eDate);
				SessionState.getInstance().response.setTimestamp(sys_time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

	        JSONObject contentObj = null;
			if (reqChannel != null && !reqChannel.equals("")) {
				SessionState.getInstance().code = 8003;
				String info = "为您找到" + reqChannel + "的节目表";
				SessionState.getInstance().response.setAnswer(info);

				Calendar cal = Calendar.getInstance();

				if (sys_time != null) {
					cal.setTime(sys_time);
				}
				SimpleDateFormat patten = new SimpleDateFormat("MM-dd");
				String today = patten.format(cal.getTime());
				String e_day = patten.format(from);
				// Calendar rolls over month and year, so a sys_time of 12-31 gives tomorrow 01-01
				// and afterTom 01-02.
				cal.add(cal.DATE, 1);
				String tomorrow = patten.format(cal.getTime());
				cal.add(cal.DATE, 1);
				String afterTom = patten.format(cal.getTime());

				map.put("today", today);
				map.put("tomorrow", tomorrow);
				map.put("afterTom", afterTom);
				map.put("from", e_day);
				
				if (map != null)
					SessionState.getInstance().response.setAttrs(map);

				ArrayList<HashMap<String, String>> given = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> tomorrow_data = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> afterTom_data = new ArrayList<HashMap<String, String>>();
				String date = null;

				// pass data to response
				int resultCount = json.optInt("result_count");
				String para = null;
				for (int i = 0; i < resultCount; i++) {
					HashMap<String, String> item_hash = new HashMap<String, String>();
					para = "" + i;
					try {
						if (json.get(para) == null)
							continue;
						// content is reused to hold each entry's JSON text. An entry that is not a
						// JSON object is logged and skipped.
						content = json.optString(para);
						try {
							contentObj = new JSONObject(content);
						} catch (JSONException e) {
							contentObj = null;
							e.printStackTrace();
						}
						if (contentObj != null) {
							item_hash.put("content", contentObj.optString("show"));
							date = contentObj.optString("day_time");
							String[] timeFormat = date.split("-");
							// day_time is split on "-", so the parts year, 03, 07, 19, 30 give
							// time "19:30" and date "03-07". Entries with fewer than five parts,
							// or dated outside the three days, are dropped.
							if (timeFormat.length >= 5) {
								item_hash.put("time", timeFormat[3] + ":" + timeFormat[4]);
								date = timeFormat[1] + "-" + timeFormat[2];
								if (date.equals(today)) {
									given.add(item_hash);
								}
								if (date.equals(tomorrow)) {
									tomorrow_data.add(item_hash);
								}
								if (date.equals(afterTom)) {
									afterTom_data.add(item_hash);
								}
							}
						}// end if
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}// end for loop

				// save to sessionstate response
				SessionState.getInstance().response.setHints(given);
				SessionState.getInstance().response.setSecondList(tomorrow_data);
				SessionState.getInstance().response.setThirdList(afterTom_data);
			}

			// Checked independently of the channel branch. When neither this test nor the channel
			// test passes, execute sets no code.
			if ((reqShow != null && !reqShow.equals("")) || (reqGenre != null && !reqGenre.equals(""))) {
				// Set after the channel branch, so this code wins when a channel and a show or
				// genre are both given.
				SessionState.getInstance().code = 8103;
				ArrayList<HashMap<String, String>> program = new ArrayList<HashMap<String, String>>();

				int resultCount = json.optInt("result_count");
				// The answer names the show when one is given and the genre otherwise. A different
				// message is used when result_count is zero or missing.
				if (reqShow != null && !reqShow.equals("")) {
					if (resultCount > 0) {
						String info = "为您找到" + reqShow + "的播出时间";
						SessionState.getInstance().response.setAnswer(info);
					} else {
						String info = "最近没有" + reqShow + "播出";
						SessionState.getInstance().response.setAnswer(info);
					}
				} else {
					if (resultCount > 0) {
						String info = "为您找到" + reqGenre + "的节目信息";
						SessionState.getInstance().response.setAnswer(info);
					} else {
						String info = "最近没有" + reqGenre + "在播出";
						SessionState.getInstance().response.setAnswer(info);
					}
				}

				// pass data to response
				String para = null;
				for (int i = 0; i < resultCount; i++) {
					HashMap<String, String> item_hash = new HashMap<String, String>();
					para = "" + i;
					try {
						if (json.get(para) == null)
							continue;
						content = json.optString(para);
						try {
							contentObj = new JSONObject(content);
						} catch (JSONException e) {
							contentObj = null;
							e.printStackTrace();
						}
						if (contentObj != null) {
							item_hash.put("content", contentObj.optString("show"));
							String date = contentObj.optString("day_time");
							String[] timeFormat = date.split("-");
							// Unlike the channel branch, entries are kept whatever their date. The
							// time and date keys are added only when day_time has at least five
							// parts.
							if (timeFormat.length >= 5) {
								item_hash.put("time", timeFormat[3] + ":" + timeFormat[4]);
								item_hash.put("date", timeFormat[1] + "-" + timeFormat[2]);
							}
							item_hash.put("channel", contentObj.optString("channel"));
							program.add(item_hash);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				SessionState.getInstance().response.setCandidates(program);
			}

			if (reqGenre != null && !reqGenre.equals("")) {

			}

		} else {
			// Reached only when the response text did not parse as a JSON object.
			SessionState.getInstance().code = 8103;
		}
	}//end execute
		
}//end class
