/*
 * Builds the weather answer text from the full response XML. It parses the day records, capped at
 * seven, and the city, then picks the day or range that the response's date field asks for. The
 * chosen data is formatted through formatDay and formatForecast and stored as the response's
 * entity name. When the response has no properties it installs a description-to-drawable icon map,
 * then sets reply code 8001, the day records as candidates and the city as source text. Missing
 * data sets the request's speechMode to 3, but the method still runs to the end.
 */
package com.bramedor.yy.core.action;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.util.XmlParser;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeatherForecastTask extends BaseTask{
	

	/**
	 * 格式化一天的天气数据
	 * 显示描述 和 气温
	 */
	private String formatDay(String times, String date, HashMap dateTimes) {
		// Returns null for a missing day record.
		if (dateTimes == null) {
			return null;
		}
		// The text joins label, place, description, ",气温：", high, "~", low, "℃，" and wind; each of
		// these keys must be present, because toString is called on every value.
		String word = new StringBuilder(times)
				.append(date).append(dateTimes.get("description").toString())
				.append(",气温：").append(dateTimes.get("high").toString())
				.append("~").append(dateTimes.get("low").toString())
				.append("℃，").append(dateTimes.get("wind").toString())
				.toString();
		// A blank high drops the separator. A blank low shows up as "~℃" and is cleaned the same
		// way: high "25" with low "" gives "…气温：25~℃，…", which becomes "…气温：25℃，…". replace
		// removes every "~" in the text, not only the separator.
		if (dateTimes.get("high").toString() != null
				&& (dateTimes.get("high").toString().equals(" ") || dateTimes
						.get("high").toString().equals(""))) {
			word = word.replace("~", "");
		} else if (word.startsWith("~") || word.contains("~℃")) {
			word = word.replace("~", "");
		}
		return word;
	}

	/**
	 * 格式化数据 未来一周内查询
	 * 天气查询
	 */
	private String formatForecast(String date, List datesTimes) {
		if (datesTimes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < datesTimes.size(); i++) {
			// Days for which DateUtils returns no label are skipped, but the ";" is still added,
			// so a skipped middle day leaves ";;".
			String days = com.bramedor.yy.alarm.helper.DateUtils
					.getDayLabelForDate(((HashMap) datesTimes.get(i)).get(
							"date").toString());
			if (days != null) {
				sb.append(formatDay(days, date, (HashMap) datesTimes.get(i)));
			}
			if (i < datesTimes.size() - 1) {
				sb.append(";");
			}
		}

		return sb.toString();
	}

	/**
	 * 天气查询强制返回本地的icon地址
	 * properties
	 */
	public void updateWeatherForecast() {
		String days = null;
		List values = null;
		List forecasts = new ArrayList();
		
		//查询完整的返回xml
		String xml = SessionState.getInstance().response.getXml();
		String[] fields = {"date","week","high","low","dayicon","nighticon","daydescription","wind","description"};
		
		String cities = null;
		try {
			// Each day element becomes a map keyed by the names in fields; the code below reads
			// "date", "high", "low", "description" and "wind" from these maps.
			values = new XmlParser().parseItems("day", fields, xml);
			//判断 如果数据大于7天 则只取前7天数据
			if(values!=null && values.size()>7){
				// Keeps the first seven records in order; seven or fewer are used as they are, and
				// a null parse result stays null.
				forecasts = new ArrayList();
				for(int i = 0;i<7;i++){
					HashMap forecastItem = new HashMap();
					forecasts.add((HashMap)values.get(i));
				}
			}else{
				forecasts = values;
			}
			
			//城市
			ArrayList item = new XmlParser().parseTextRecords("key", xml);
			// The city is the first "key" record, or null when there is none.
			cities = (item!=null && item.size()>0) ? ((HashMap)item.get(0)).get("key").toString() : null;
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().request.speechMode = 3;  	
		}
		try {
			// Empty data or a missing city sets speechMode 3; a null forecasts list throws here
			// and lands in the catch, with the same effect.
			if(!(forecasts.size()>0 && cities!=null)){		        	
	        	SessionState.getInstance().request.speechMode = 3;  				
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			SessionState.getInstance().request.speechMode = 3; 						
		}
		
		
		//日期
		String date = SessionState.getInstance().response.getFieldValue("date");
		String dates = null;		
		String date_org = SessionState.getInstance().response.getFieldValue("date_org");
		//判断获取的时间数据为 [20120510] [20120510:20120515]						
		if(date!=null && date.contains(":")==false && (forecasts!=null && forecasts.size()>0)){
			// This phrase is answered with the first record only, labelled 今天.
			if(date.equals("未来一周")){				
				days = formatDay("今天", cities, (HashMap) forecasts.get(0));
			}else{				
				try{
					boolean matched = false;
					if(forecasts!=null && forecasts.size()>0){
						dates = ((HashMap)forecasts.get(0)).get("date").toString();
						// Dashes are removed, so record date "2012-05-10" compares equal to the
						// requested "20120510".
						dates = (dates!=null && dates.contains("-")) ? dates.replace("-","") : dates;
						
	    				// The first three records are tried as today, tomorrow and the day after,
	    				// each labelled by date_org or its default, and a later match replaces an
	    				// earlier one. A date before the first record, e.g. 20120509 against
	    				// 20120510, gives the one-week notice.
	    				if(dates!=null && dates.equals(date)){
	    					matched = true;
	    					date_org = date_org==null? "今天":date_org;
	    					days = formatDay(date_org, cities, (HashMap) forecasts.get(0));
	    				}else if(dates!=null && Integer.parseInt(date)<Integer.parseInt(dates)){
	    					days = "只能查询未来一周的天气数据";			    			
	    				}else{
	    					days = null;
	    				}
					}
	    			if(forecasts!=null && forecasts.size()>1){
	    				dates = ((HashMap)forecasts.get(1)).get("date").toString();
						dates = (dates!=null && dates.contains("-")) ? dates.replace("-","") : dates;					
	    				if(dates!=null && dates.equals(date)){
	    					matched = true;
	    					date_org = date_org==null? "明天":date_org;
	    					days = formatDay(date_org, cities, (HashMap) forecasts.get(1));
	    				}
	    			}
	    			if(forecasts!=null && forecasts.size()>2){
	    				dates = ((HashMap)forecasts.get(2)).get("date").toString();
						dates = (dates!=null && dates.contains("-")) ? dates.replace("-","") : dates;
	    				if(dates!=null && dates.equals(date)){
	    					matched = true;
	    					date_org = date_org==null? "后天":date_org;
	    					days = formatDay(date_org, cities, (HashMap) forecasts.get(2));
	    				}
	    			}
	    			// When none of the first three match, any record whose date contains the
	    			// requested digits is used, and the last such record wins.
	    			if(forecasts!=null && forecasts.size()>0 && !matched){
	    				for(int i=0;i < forecasts.size();i++){	    					
							dates = ((HashMap)forecasts.get(i)).get("date").toString();
							dates = (dates!=null && dates.contains("-")) ? dates.replace("-","") : dates;
							
							if(dates!=null && dates.contains(date)){
								days = formatDay(date_org==null? "":date_org, cities, (HashMap) forecasts.get(i));
							}
						}
	    			}
	    			
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
		}else if(date!=null && date.contains(":")){
			try{
				// "20120510:20120515" splits into a start date and an end date.
				String[] start_end_days = date.split(":");
				String start_date = start_end_days[0];
				String end_date = start_end_days[1];
				
				//算出时间区间跨度
			    DateFormat df= new java.text.SimpleDateFormat("yyyyMMdd"); 
			    
			    Calendar calendar_a= Calendar.getInstance(); 
			    Calendar calendar_b= Calendar.getInstance(); 
			    int dataCompare = 0;
			    try {   
			        calendar_a.setTime(df.parse(start_date));   
			        calendar_b.setTime(df.parse(end_date));                 
			        // Counts days by stepping the start date forward, which gives 5 for the
			        // example; if either date fails to parse, the count stays 0 and the range is
			        // treated as within a week.
			        while(calendar_a.before(calendar_b)){   
			            dataCompare = dataCompare+1;                
			            calendar_a.add(Calendar.DAY_OF_YEAR, 1);   
			        }   
			    }catch(Exception e){   
			        System.out.println("日期格式必须为：yyyy-MM-dd；如：2010-4-4.");               
			    }   
								
				// Ranges over seven days get a notice naming the city. Otherwise the per-day text
				// is built only while AppLinkService reports running, and a short prompt is used
				// when it does not.
				if(dataCompare>7){
					days = "只能查询"+cities+"未来一周的天气数据";
				}else{
			    	AppLinkService.getInstance();
			    	if(AppLinkService.isRunning()){					
						days = formatForecast(cities, forecasts);
			    	}else{			                        		
                		days = "为您查找"+cities+"最近一周天气";
       	        	}
				}
    		}catch(NumberFormatException e){
    			e.printStackTrace();
    		}
		}
		
		// The entity name is left untouched when no branch produced text, e.g. when date is null.
		if(days!=null){
			SessionState.getInstance().response.setEntityName(days);
		}
		
		// Existing properties are kept; only an absent or empty map is replaced with the icon
		// table.
		if (SessionState.getInstance().response.getProperties() == null
				|| SessionState.getInstance().response.getProperties().size() <= 0) {
			HashMap weatherIcons = new HashMap();
			// Keys are day description strings and values are drawable resource ids; the same
			// description with the 大图 suffix maps to the large variant below.
			weatherIcons.put("暴雪", R.drawable.weather_baoxue);
			weatherIcons.put("暴雨", R.drawable.weather_baoyu);
			weatherIcons.put("暴雨转大暴雨", R.drawable.weather_baoyu_dabaoyu);
			weatherIcons.put("大暴雨", R.drawable.weather_dabaoyu);
			weatherIcons.put("大暴雨转特大暴雨", R.drawable.weather_dabaoyu_teda);
			weatherIcons.put("大雪", R.drawable.weather_daxue);
			weatherIcons.put("大雪转暴雪", R.drawable.weather_daxue_baoxue);
			weatherIcons.put("大雨", R.drawable.weather_dayu);
			weatherIcons.put("大雨转暴雨", R.drawable.weather_dayu_baoyu);
			weatherIcons.put("冻雨", R.drawable.weather_dongyu);
			weatherIcons.put("多云", R.drawable.weather_duoyun);
			weatherIcons.put("浮尘", R.drawable.weather_fuchen);
			weatherIcons.put("雷阵雨", R.drawable.weather_leizhenyu);
			weatherIcons.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyu_bingbao);
			weatherIcons.put("强沙尘暴", R.drawable.weather_qiangshachenbao);
			weatherIcons.put("晴", R.drawable.weather_qing);
			weatherIcons.put("沙尘暴", R.drawable.weather_shachenbao);
			weatherIcons.put("特大暴雨", R.drawable.weather_tedabaoyu);
			weatherIcons.put("雾", R.drawable.weather_wu);
			weatherIcons.put("小雪", R.drawable.weather_xiaoxue);
			weatherIcons.put("小雪转中雪", R.drawable.weather_xiaoxun_zhongxue);
			weatherIcons.put("小雨", R.drawable.weather_xiaoyu);
			weatherIcons.put("小雨转中雨", R.drawable.weather_xiaoyu_zhongyu);
			weatherIcons.put("扬沙", R.drawable.weather_yangsha);
			weatherIcons.put("阴", R.drawable.weather_yin);
			weatherIcons.put("雨夹雪", R.drawable.weather_yujiaxue);
			weatherIcons.put("阵雪", R.drawable.weather_zhenxue);
			weatherIcons.put("阵雨", R.drawable.weather_zhenyu);
			weatherIcons.put("中雪", R.drawable.weather_zhongxue);
			weatherIcons.put("中雪转大雪", R.drawable.weather_zhongxue_daxue);
			weatherIcons.put("中雨", R.drawable.weather_zhongyu);
			weatherIcons.put("中雨转大雨", R.drawable.weather_zhongyu_dayu);
			weatherIcons.put("霾", R.drawable.weather_mai);		
			
			
			weatherIcons.put("暴雪大图", R.drawable.weather_baoxue_big);
			weatherIcons.put("暴雨大图", R.drawable.weather_baoyu_big);
			weatherIcons.put("暴雨转大暴雨大图", R.drawable.weather_baoyu_dabaoyu_big);
			weatherIcons.put("大暴雨大图", R.drawable.weather_dabaoyu_big);
			weatherIcons.put("大暴雨转特大暴雨大图", R.drawable.weather_dabaoyu_teda_big);
			weatherIcons.put("大雪大图", R.drawable.weather_daxue_big);
			weatherIcons.put("大雪转暴雪大图", R.drawable.weather_daxue_baoxue_big);
			weatherIcons.put("大雨大图", R.drawable.weather_dayu_big);
			weatherIcons.put("大雨转暴雨大图", R.drawable.weather_dayu_baoyu_big);
			weatherIcons.put("冻雨大图", R.drawable.weather_dongyu_big);
			weatherIcons.put("多云大图", R.drawable.weather_duoyun_big);
			weatherIcons.put("浮尘大图", R.drawable.weather_fuchen_big);
			weatherIcons.put("雷阵雨大图", R.drawable.weather_leizhenyu_big);
			weatherIcons.put("雷阵雨伴有冰雹大图", R.drawable.weather_leizhenyu_bingbao_big);
			weatherIcons.put("强沙尘暴大图", R.drawable.weather_qiangshachenbao_big);
			weatherIcons.put("晴大图", R.drawable.weather_qing_big);
			weatherIcons.put("沙尘暴大图", R.drawable.weather_shachenbao_big);
			weatherIcons.put("特大暴雨大图", R.drawable.weather_tedabaoyu_big);
			weatherIcons.put("雾大图", R.drawable.weather_wu_big);
			weatherIcons.put("小雪大图", R.drawable.weather_xiaoxue_big);
			weatherIcons.put("小雪转中雪大图", R.drawable.weather_xiaoxun_zhongxue_big);
			weatherIcons.put("小雨大图", R.drawable.weather_xiaoyu_big);
			weatherIcons.put("小雨转中雨大图", R.drawable.weather_xiaoyu_zhongyu_big);
			weatherIcons.put("扬沙大图", R.drawable.weather_yangsha_big);
			weatherIcons.put("阴大图", R.drawable.weather_yin_big);
			weatherIcons.put("雨夹雪大图", R.drawable.weather_yujiaxue_big);
			weatherIcons.put("阵雪大图", R.drawable.weather_zhenxue_big);
			weatherIcons.put("阵雨大图", R.drawable.weather_zhenyu_big);
			weatherIcons.put("中雪大图", R.drawable.weather_zhongxue_big);
			weatherIcons.put("中雪转大雪大图", R.drawable.weather_zhongxue_daxue_big);
			weatherIcons.put("中雨大图", R.drawable.weather_zhongyu_big);
			weatherIcons.put("中雨转大雨大图", R.drawable.weather_zhongyu_dayu_big);
			weatherIcons.put("霾大图", R.drawable.weather_mai_big);
			SessionState.getInstance().response.setProperties(weatherIcons);
		}
		
		
		// Candidates get the capped day records, or null when parsing produced none; the source
		// text gets the city, which may be null.
		SessionState.getInstance().code = 8001;
		SessionState.getInstance().response.setCandidates(forecasts);
		
		SessionState.getInstance().response.setSourceText(cities);
	}
	
	
}
