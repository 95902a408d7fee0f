/*
 * Reads a JSON phone lookup from SessionState and sorts its numbered entries by vr_flag. Flag "1"
 * entries become plain name and phone records, and flag "0" entries become records that also carry
 * a distance and a coordinate image address. Both lists, a summary map and an answer text are
 * stored on the response. The lists are instance fields, so a second execute on the same object
 * appends to the entries from the first.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CorpPhoneQuery extends BaseTask {


	private ArrayList validEntries = new ArrayList();
	private ArrayList distanceEntries = new ArrayList();
	
	private int resultCount = 0;
	private String query = "";
	private int validCount = 0;
	private int distanceCount = 0;

	public CorpPhoneQuery() {
		
	}

	public void execute() {
		
		String content = SessionState.getInstance().response.getResJson();
		
		JSONObject json = null;
		
		if( content != null ){
			try {
				json = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (json != null) {
			resultCount = json.optInt("result_count");
			query = json.optString("query");
			
			// Entries are stored under the keys "0" through result_count minus one. A missing key
			// makes json.get throw JSONException, which skips only that entry.
			for (int i = 0; i < resultCount; i++) {
				String para = "" + i;
				try {
					if (json.get(para) == null)
						continue;
					
					String entry = json.optString(para);
					
					if( entry == null || entry.equals("null") ) continue;
					
					JSONObject item = new JSONObject(entry);
					if (item != null) {

						String vrFlag = item.optString("vr_flag");
						
						// Only the flags "1" and "0" are kept; any other value drops the entry.
						if(vrFlag.equals("1")){
							
							HashMap<String, String> itemMap = new HashMap<String, String>();
							
							String name = item.optString("corp_name");
							String phone = item.optString("tel");
							
							if( phone != null && !phone.equals("NULL") && !phone.equals("")
								&& name != null && !name.equals("NULL") && !name.equals("") ){
								
								itemMap.put("corp_name", name);
								itemMap.put("tel", phone);
								
								validEntries.add(itemMap);
							}
							
						}else if(vrFlag.equals("0")){
							HashMap<String, String> itemMap = new HashMap<String, String>();
							
							String name = item.optString("corp_name");
							String phone = item.optString("tel");
							String distStr = item.optString("dist");
							String imgUrl = item.optString("coord_url");
							
							if( distStr != null  ){
								
								try{
									// Fractional distances are truncated, so "12.7" becomes "12".
									// A missing dist comes back from optString as "", fails to
									// parse and becomes the placeholder, so it does not reject the
									// entry.
									float distFl = Float.parseFloat(distStr);
									distStr = "" + (int)distFl;
								}catch(NumberFormatException e){
									e.printStackTrace();
									distStr = "未知";
								}
							}
							
							if( phone != null && !phone.equals("NULL") && !phone.equals("")
								&& name != null && !name.equals("NULL") && !name.equals("")
								&& distStr != null && !distStr.equals("NULL") && !distStr.equals("")
								&& imgUrl != null && !imgUrl.equals("NULL") && !imgUrl.equals("")){
								
								itemMap.put("corp_name", name);
								itemMap.put("tel", phone);
								itemMap.put("dist", distStr);
								itemMap.put("coord_url", imgUrl);
								
								distanceEntries.add(itemMap);
							}
						}
						
					}// end if
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}// end for
		}
		
		if( validEntries != null )
			validCount = validEntries.size();
		if( distanceEntries != null )
			distanceCount = distanceEntries.size();
		
		HashMap entryMap = new HashMap();
		entryMap.put("query", query);
		// The count covers kept entries, not the server's result_count, and it decides whether
		// view is "true".
		entryMap.put("result_count", "" + (validCount+distanceCount) );
		
		if( (validCount+distanceCount) > 0 ){
			entryMap.put("view","true");
		}else{
			entryMap.put("view","false");
		}

		SessionState.getInstance().response.setSecondList(validEntries);
		SessionState.getInstance().response.setThirdList(distanceEntries);
		SessionState.getInstance().response.setAttrs(entryMap);

		SessionState.getInstance().response.setAnswer("为您找到" + query + "的电话：");
		
		SessionState.getInstance().code = 8004;
	}
}// end class
