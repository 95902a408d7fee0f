/*
 * Reads the holiday XML held in the session response and parses it into a list of holiday records
 * plus the name of the current holiday. It writes back the list, an answer text for the record
 * matching the current holiday, the current name and a session code. Both parses read the same XML
 * string.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HolidayUpdater extends BaseTask{

	public void updateHoliday(){
		// If the item parse below throws, this earlier candidate list stays in use and is written
		// back unchanged.
		ArrayList holidays = SessionState.getInstance().response.getCandidates();
		String[] cols;
		String resp_holiday = SessionState.getInstance().response.getXml();
		cols = new String[]{"name","start_date","days1","days2","description1","description2"};
		try {
			XmlParser parser = new XmlParser();
			holidays = parser.parseItems("holiday", cols, resp_holiday);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		resp_holiday = SessionState.getInstance().response.getXml();
		String holiday = null;
		cols= new String[]{"current"};
		try {
			XmlParser parser = new XmlParser();
			ArrayList tmp = parser.parseTextRecords("current", resp_holiday);
			// Takes the "current" field of the first record. Any failure, including an empty
			// result, leaves holiday null, so no answer is set.
			holiday = ((HashMap) tmp.get(0)).get(cols[0]).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
				
		if(holidays!=null){
			SessionState.getInstance().response.setCandidates(holidays);
			for(int idx=0; idx < holidays.size(); idx ++){
				// The record name is trimmed but holiday is not. If several records match, the
				// last one's text becomes the answer.
				if(holiday != null && holiday.equals(((HashMap) holidays.get(idx)).get("name").toString().trim())){
					String description1 = ((HashMap) holidays.get(idx)).get("description1").toString();
					String description2 = ((HashMap) holidays.get(idx)).get("description2").toString();
					String year = ((HashMap) holidays.get(idx)).get("days1").toString();
					year = year.split("-")[0]+"年";
					// Previous year: in 2024 getYear() gives 124, so curyear is "2023". A
					// description lacking that text gets the days1 year prefixed and "。" appended,
					// e.g. days1 "2024-02-10" gives "2024年".
					String curyear = "" + ((Calendar.getInstance().getTime()).getYear() + 1900 - 1);
					
					if(!description1.contains(curyear))
						description1 = year + description1 + "。";
					if(!description2.contains(curyear))
						description2 = year + description2  + "。";
					
					description1 += description2;
					SessionState.getInstance().response.setAnswer(description1);						
				}
			}
		}
		
		if(holiday!=null)
			SessionState.getInstance().response.setCurrentHoliday(holiday);
		
		SessionState.getInstance().code = 8020;
	}

}
