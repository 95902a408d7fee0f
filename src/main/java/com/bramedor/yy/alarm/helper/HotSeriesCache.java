/*
 * Stores the raw hot-series server reply in Preferences with the save time appended after a
 * cacheTime: marker. getCachedSeries parses it back into a HotSeries whose description holds that
 * time, which AlarmHelper uses for its freshness check. Writes go through cacheResponse and then
 * storeCache. storeCache and getCachedSeries are synchronized on the class, so reads and writes
 * through them do not interleave.
 */
package com.bramedor.yy.alarm.helper;

import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSeriesCache {
	private static final String TAG = HotSeriesCache.class.getSimpleName();
	
	public static synchronized HotSeries getCachedSeries(Preferences preferences) {
		Logger.verbose("hotcache", "get Hotseries info");
		HotSeries hotSeries = null;
        if (preferences != null) {
        	HotSeries parsedSeries = new HotSeries();
            String fullHotSeries = preferences.getStringOrEmpty("arlarm_hotseries_string");
            // Splits at the last marker: the part after it becomes cacheTime and the part before
            // is the JSON. A marker at index 0 is not split, so a stored empty reply such as
            // cacheTime:123 is parsed whole as JSON, throws, and yields null.
            int cacheIndex = fullHotSeries.lastIndexOf("cacheTime:");
            String cacheTime = "";
            if(cacheIndex > 0 && cacheIndex < fullHotSeries.length()){
            	cacheTime = fullHotSeries.substring(cacheIndex + "cacheTime:".length(), fullHotSeries.length()); 
            	fullHotSeries = fullHotSeries.substring(0, cacheIndex);
            }
            Logger.verbose("hotcache", "get Hotseries info:" + fullHotSeries);
            try{
            	Logger.verbose("hotcache", "get Hotseries info");
            	if(!StringUtils.isBlank(fullHotSeries)){
            		Logger.verbose("hotcache", "get Hotseries info from string");    
                	JSONObject responseJson = new JSONObject(fullHotSeries);
                	int template_id = responseJson.getInt("template_id");
                	String dramaArray = responseJson.getString("drama_array");
                	JSONArray dramaJSONArray = new JSONArray(dramaArray);
                	Logger.verbose("hotcache", "before return Hotseries info from string");
                	// Name and image fields are filled only when template_id is 2, and an empty
                	// drama array throws at getJSONObject(0). notify_click_query is required in
                	// every case.
                	if(dramaJSONArray != null && template_id == 2){
        				JSONObject singleMinglaJSONObject = dramaJSONArray.getJSONObject(0);
        				parsedSeries.seriesName = singleMinglaJSONObject.getString("drama_name");
        				parsedSeries.coverUrl = singleMinglaJSONObject.getString("jianjie");
        				parsedSeries.headline = singleMinglaJSONObject.getString("image_url");
        			}
                	if(parsedSeries != null){
                		parsedSeries.topic = responseJson.getString("notify_click_query");
                	}
                	parsedSeries.description = cacheTime;
                	Logger.verbose("hotcache", "return Hotseries info from string");
                	hotSeries = parsedSeries;
            	}else{
            		Logger.verbose("hotcache", "get Hotseries info cache string is null");
            	}
            }catch (Exception e) {
            	e.printStackTrace();
			}
        }
        return hotSeries;
    }
	
	/**
	 * The JSON is parsed here only as a check; the raw reply string is what gets stored. When the
	 * reply is null or its cmd id is not 9998, responseString stays empty, and an empty body with
	 * a cache time is still stored.
	 */
	public static void cacheResponse(Json2Response json2Response, Preferences preferences) {
		HotSeries tempHotSeries = new HotSeries();
        String responseString = "";
        try {
            if (json2Response != null && json2Response.getCmdId() == 9998) {
            	responseString = json2Response.getResJson();
            	JSONObject responseJson = new JSONObject(responseString);
            	int template_id = responseJson.getInt("template_id");
            	String dramaArray = responseJson.getString("drama_array");
            	JSONArray dramaJSONArray = new JSONArray(dramaArray);
            	if(dramaJSONArray != null && template_id == 2){
    				JSONObject singleMinglaJSONObject = dramaJSONArray.getJSONObject(0);
    				tempHotSeries.seriesName = singleMinglaJSONObject.getString("drama_name");
    				tempHotSeries.coverUrl = singleMinglaJSONObject.getString("jianjie");
    				tempHotSeries.headline = singleMinglaJSONObject.getString("image_url");
    			}
            	if(tempHotSeries != null){
            		tempHotSeries.topic = responseJson.getString("notify_click_query");
            	}
            } else {
                Logger.debug(TAG, "getHotSeriesInfo error");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        Logger.verbose("hotcache", "res_json:" + responseString);
        
        storeCache(preferences, responseString);
        
    }
	
    /**
     * Appends the current epoch millis after the marker; a null string or null preferences stores
     * nothing.
     */
    public static synchronized void storeCache(Preferences preferences, String responseString) {
    	if (preferences != null && responseString != null) {
    		String fullHotSeries = responseString + "cacheTime:"+System.currentTimeMillis();
    		preferences.putString2("arlarm_hotseries_string", fullHotSeries);
        }
    }
    
}
