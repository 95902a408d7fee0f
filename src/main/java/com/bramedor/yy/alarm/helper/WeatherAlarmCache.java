/*
 * Stores a multi-day forecast in preferences as one delimited string and reads back the record
 * that the alarm should show. fetchWeather parses the response XML into day items, keeps at most
 * seven, builds one Weather per day and passes the list to cacheWeather, which serialises it under
 * "arlarm_weather_string". getCurrentWeather splits that string back into Weather objects. Using
 * DateUtils, it returns today's record during daytime hours and tomorrow's otherwise. The field
 * order that cacheWeather writes must match the indexes that getCurrentWeather reads.
 */
package com.bramedor.yy.alarm.helper;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.model.Weather;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.util.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherAlarmCache {
    private static final String TAG = WeatherAlarmCache.class.getSimpleName();

    /**
     * Returns null when preferences is null, when nothing is cached, or when no record matches the
     * wanted day.
     */
    public static Weather getCurrentWeather(Preferences preferences) {
        Weather weather = null;
        if (preferences == null) {
        	weather = null;
        } else {
        	String weatherString = preferences.getStringOrEmpty("arlarm_weather_string");
        	if (!StringUtils.isBlank(weatherString)) {
	        	// Records are separated by "/", a tab and "/", exactly as cacheWeather joins them.
	        	String[] records = weatherString.split("/\t/"); 
	        	List<Weather> weatherList = new ArrayList<Weather>();
	        	
	        	for (int i = 0; i < records.length; ++i) {
	        		try {
	            		final Weather weatherRecord = new Weather();
	            		
	            		final String weatherStr = records[i];
	            		// Fields are split on the literal "/|/", with the pipe escaped for the
	            		// regex. A record with fewer than eleven fields throws on indexing and is
	            		// skipped by the catch, so the other records survive. Records from
	            		// cacheWeather carry the fetch time as their eleventh field, and that
	            		// value lands in icon.
	            		final String[] elements = weatherStr.split("/\\|/"); 
	            		weatherRecord.city = elements[0];
	            		weatherRecord.condition = elements[1];
	            		weatherRecord.wind = elements[2];
	            		weatherRecord.windLevel = elements[3];
	            		weatherRecord.airQuality = elements[4];
	            		weatherRecord.uvIndex = elements[5];
	            		weatherRecord.sunrise = elements[6];
	            		weatherRecord.lowTemp = elements[7];
	            		weatherRecord.highTemp = elements[8];
	            		weatherRecord.description = elements[9];
	            		weatherRecord.icon = elements[10];
	            		weatherList.add(weatherRecord);
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	            }
	
                // The city field holds the "yyyy-MM-dd" date that fetchWeather stored, so that
                // field is what gets labelled. From hour 1 to hour 14 the record labelled today is
                // returned; at 20:00 the record labelled tomorrow is returned.
                if (DateUtils.isDaytimeHour(DateUtils.getCurrentHour())) {
                    for (Weather record : weatherList) {
                        try {
                            String tmpDate = DateUtils.getDayLabelForDate(record.city);
                            // For an unparseable date getDayLabelForDate returns null, so equals
                            // throws. The catch then ends the search and the method returns null,
                            // even if a later record would have matched.
                            if (tmpDate.equals("今天")) return record;
                        } catch (Exception e) {
                            e.printStackTrace();
                            weather = null;
                            break;
                        }
                    }
                } else {
                    for (Weather record : weatherList) {
                        try {
                            String tmpDate = DateUtils.getDayLabelForDate(record.city);
                            if (tmpDate.equals("明天")) return record;
                        } catch (Exception e) {
                            e.printStackTrace();
                            weather = null;
                            break;
                        }
                    }
                }
        	}
        }
        return weather;
    }

    /**
     * Builds Weather records from the response XML and caches them. If parsing throws before
     * samples is reassigned, samples stays the empty list and nothing is cached, which leaves any
     * earlier cache in place.
     */
    public static void fetchWeather(Json2Response response, Preferences prefs) {
        ArrayList<HashMap> samples = new ArrayList<HashMap>();
        String description = null;

        String str = response.getXml();
        String[] FieldArray = new String[]{"date", "week", "high", "low", "dayicon", "nighticon", "daydescription", "wind", "description"};
        response.getFieldValue("date_org");

        try {
            ArrayList<HashMap> daySamples = new XmlParser().parseItems("day", FieldArray, str);

            // keep at most the first seven days
            if (daySamples != null && daySamples.size() > 7) {
                samples = new ArrayList<HashMap>();

                // Copies references to the first seven parsed maps; a list of seven or fewer, or a
                // null list, is used as it is.
                for (int i = 0; i < 7; ++i) {
                	HashMap map = new HashMap();
                	map = daySamples.get(i);
                	samples.add(map);
                }
            } else {
                samples = daySamples;
            }

            // Only the first "key" record is used, and its text becomes the condition of every
            // day's record.
            ArrayList<HashMap> keySamples = new XmlParser().parseTextRecords("key", str);
            if (keySamples != null && keySamples.size() > 0)
            {
                description = keySamples.get(0).get("key").toString();
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (samples != null && samples.size() > 0) {
            List<Weather> weatherList = new ArrayList<Weather>();
            Weather weatherBean;
            // The Weather fields act as slots for the parsed values: city takes the date that
            // getCurrentWeather later labels, and the other fields take the values assigned below.
            // cacheWeather writes this slot order, and getCurrentWeather reads it back.
            for (HashMap sample : samples) {
                weatherBean = new Weather();
                weatherBean.city = sample.get("date").toString();
                weatherBean.condition = description;
                weatherBean.wind = sample.get("week").toString(); // 星期几
                weatherBean.windLevel = sample.get("daydescription").toString();
                weatherBean.airQuality = sample.get("description").toString();
                weatherBean.uvIndex = sample.get("dayicon").toString(); // 白天天气图标
                weatherBean.sunrise = sample.get("nighticon").toString(); // 晚上天气图标
                weatherBean.lowTemp = sample.get("high").toString();
                weatherBean.highTemp = sample.get("low").toString();
                weatherBean.description = sample.get("wind").toString();
                weatherList.add(weatherBean);
            }
            cacheWeather(prefs, weatherList);
        }
    }

    /**
     * Serialises the list into one string and stores it, replacing the previous cache; a null
     * argument or an empty list leaves the stored value unchanged. The put comes after the loop,
     * so an element that is not a Weather throws inside the loop, the catch swallows the error,
     * and nothing is written.
     */
    public static void cacheWeather(Preferences preferences, List list) {
        if (preferences == null || list == null)
            return;
        final StringBuilder weatherStrBuilder = new StringBuilder();

        if (list.size() > 0) {
            boolean firstRecord = true;
            try {
                for (final Object objWeather : list) {
                    Weather weather = (Weather)objWeather;
                    if (firstRecord) {
                        firstRecord = false;
                    } else {
                        weatherStrBuilder.append("/\t/");
                    }
                    // Each field is followed by "/|/", and a null field becomes an empty string so
                    // the field count stays fixed. The non-empty fetch time always ends the
                    // record, so String.split, which drops only trailing empty strings, still
                    // yields all eleven fields on reading.
                    weatherStrBuilder.append(weather.city == null ? "" : weather.city).append("/|/");
                    weatherStrBuilder.append(weather.condition == null ? "" : weather.condition).append("/|/");
                    weatherStrBuilder.append(weather.wind == null ? "" : weather.wind).append("/|/");
                    weatherStrBuilder.append(weather.windLevel == null ? "" : weather.windLevel).append("/|/");
                    weatherStrBuilder.append(weather.airQuality == null ? "" : weather.airQuality).append("/|/");
                    weatherStrBuilder.append(weather.uvIndex == null ? "" : weather.uvIndex).append("/|/");
                    weatherStrBuilder.append(weather.sunrise == null ? "" : weather.sunrise).append("/|/");
                    weatherStrBuilder.append(weather.lowTemp == null ? "" : weather.lowTemp).append("/|/");
                    weatherStrBuilder.append(weather.highTemp == null ? "" : weather.highTemp).append("/|/");
                    weatherStrBuilder.append(weather.description == null ? "" : weather.description).append("/|/");
                    final String fetchTimeStr = String.valueOf(System.currentTimeMillis());
                    weatherStrBuilder.append(fetchTimeStr).append("/|/");
                    Logger.verbose("weathercache", "weather info cached time:" + fetchTimeStr);
                }
                preferences.putString2("arlarm_weather_string", weatherStrBuilder.toString());
            } catch (Exception e) {
            }
        }
    }

	/**
	 * Public, mutable table from condition text to drawable resource id, filled once when the
	 * class loads; a get with text not listed here returns null.
	 */
	public static HashMap weatherIcons = new HashMap();
	static {
		weatherIcons.put("暴雪", R.drawable.weather_baoxue_alarm);
		weatherIcons.put("暴雨", R.drawable.weather_baoyu_alarm);
		weatherIcons.put("暴雨转大暴雨", R.drawable.weather_baoyu_dabaoyu_alarm);
		weatherIcons.put("大暴雨", R.drawable.weather_dabaoyu_alarm);
		weatherIcons.put("大暴雨转特大暴雨", R.drawable.weather_dabaoyu_teda_alarm);
		weatherIcons.put("大雪", R.drawable.weather_daxue_alarm);
		weatherIcons.put("大雪转暴雪", R.drawable.weather_daxue_baoxue_alarm);
		weatherIcons.put("大雨", R.drawable.weather_dayu_alarm);
		weatherIcons.put("大雨转暴雨", R.drawable.weather_dayu_baoyu_alarm);
		weatherIcons.put("冻雨", R.drawable.weather_dongyu_alarm);
		weatherIcons.put("多云", R.drawable.weather_duoyun_alarm);
		weatherIcons.put("浮尘", R.drawable.weather_fuchen_alarm);
		weatherIcons.put("雷阵雨", R.drawable.weather_leizhenyu_alarm);
		weatherIcons.put("雷阵雨伴有冰雹", R.drawable.weather_leizhenyu_bingbao_alarm);
		weatherIcons.put("强沙尘暴", R.drawable.weather_qiangshachenbao_alarm);
		weatherIcons.put("晴", R.drawable.weather_qing_alarm);
		weatherIcons.put("沙尘暴", R.drawable.weather_shachenbao_alarm);
		weatherIcons.put("特大暴雨", R.drawable.weather_tedabaoyu_alarm);
		weatherIcons.put("雾", R.drawable.weather_wu_alarm);
		weatherIcons.put("小雪", R.drawable.weather_xiaoxue_alarm);
		weatherIcons.put("小雪转中雪", R.drawable.weather_xiaoxun_zhongxue_alarm);
		weatherIcons.put("小雨", R.drawable.weather_xiaoyu_alarm);
		weatherIcons.put("小雨转中雨", R.drawable.weather_xiaoyu_zhongyu_alarm);
		weatherIcons.put("扬沙", R.drawable.weather_yangsha_alarm);
		weatherIcons.put("阴", R.drawable.weather_yin_alarm);
		weatherIcons.put("雨夹雪", R.drawable.weather_yujiaxue_alarm);
		weatherIcons.put("阵雪", R.drawable.weather_zhenxue_alarm);
		weatherIcons.put("阵雨", R.drawable.weather_zhenyu_alarm);
		weatherIcons.put("中雪", R.drawable.weather_zhongxue_alarm);
		weatherIcons.put("中雪转大雪", R.drawable.weather_zhongxue_daxue_alarm);
		weatherIcons.put("中雨", R.drawable.weather_zhongyu_alarm);
		weatherIcons.put("中雨转大雨", R.drawable.weather_zhongyu_dayu_alarm);
		weatherIcons.put("霾", R.drawable.weather_mai_alarm);
	}
}
