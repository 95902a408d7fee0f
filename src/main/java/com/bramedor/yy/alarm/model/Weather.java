/*
 * Parcelable weather record: getSummary builds the sentence that the alert presenter formats and
 * speaks, getDayLabel and getTemperatureRange build short labels, and writeToParcel with
 * WeatherCreator carries it in one fixed field order. Today or tomorrow wording is chosen from the
 * current time on each call.
 */
package com.bramedor.yy.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramedor.yy.alarm.helper.DateUtils;

/**
 * A weather event.
 */
public class Weather implements Parcelable {

    /** 城市 */
    public String city;

    /** 天气状况 */
    public String condition;

    /** 风向 */
    public String wind;
    
    /** 风力 */
    public String windLevel;

    /** 空气质量 */
    public String airQuality;
    
    /** 紫外线 */
    public String uvIndex;
    
    /** 日出时间 */
    public String sunrise;

    /** 低温 */
    public String lowTemp;
    
    /** 高温 */
    public String highTemp;

    /** 天气描述 */
    public String description;
    
    /** 天气图标 */
 	public String icon;

    /**
     * Returns a voice based localized weather description.
     */
    public String getSummary() {
        // Fields are appended as they stand, so a null field appears as the text null.
        StringBuilder sb = new StringBuilder();

        long timestamp = System.currentTimeMillis();
        // When DateUtils.isDaytime holds for now, the sentence names today's date and weekday,
        // otherwise tomorrow's; both branches then append the same condition, air quality,
        // temperature range and description.
        if (DateUtils.isDaytime(timestamp)) {
        	sb.append("今天是").append(DateUtils.formatDate(timestamp)).append(",").append(DateUtils.getWeekdayName(timestamp)).append(",");
            sb.append(condition).append(airQuality).append(",气温：").append(lowTemp).append("~").append(highTemp)
              .append("℃，").append(description);
        } else {
        	sb.append("明天是").append(DateUtils.getTomorrowDate(timestamp)).append(",").append(DateUtils.getTomorrowWeekdayName(timestamp)).append(",");
            sb.append(condition).append(airQuality).append(",气温：").append(lowTemp).append("~").append(highTemp)
              .append("℃，").append(description);
        }

        // If lowTemp is empty or a single space, every tilde in the whole sentence is removed,
        // including any inside description; with highTemp 25 the part "~25℃" becomes "25℃".
        String result = sb.toString();
        // 低温为空时去掉 “~”
        if (lowTemp != null && (lowTemp.equals(" ") || lowTemp.equals(""))) {
			result = result.replace("~", "");
		}

        return result;
    }

    /**
     * Yields a today or tomorrow word with the matching weekday in parentheses, using the same
     * isDaytime test as getSummary.
     */
    public String getDayLabel() {
        StringBuilder sb = new StringBuilder();

        long timestamp = System.currentTimeMillis();
        if (DateUtils.isDaytime(timestamp)) {
        	sb.append("今天").append("(").append(DateUtils.getWeekdayName(timestamp)).append(")");	
        } else {
        	sb.append("明天").append("(").append(DateUtils.getTomorrowWeekdayName(timestamp)).append(")");
        }
        return sb.toString();
    }

    /**
     * lowTemp 10 and highTemp 20 give "10~20℃"; an empty lowTemp with highTemp 25 gives "25℃",
     * while a null lowTemp is kept as "null~25℃".
     */
    public String getTemperatureRange() {
        String result = lowTemp + "~" + highTemp + "℃";
        // 低温为空时去掉 “~”
        if (lowTemp != null && (lowTemp.equals(" ") || lowTemp.equals(""))) {
			result = result.replace("~", "");
		}

        return result;
    }

    
    //-- Implementation of Parcelable interface.

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven fields in declaration order; WeatherCreator reads them back in the same
     * order, so adding or moving a field must change both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(condition);
        dest.writeString(wind);
        dest.writeString(windLevel);
        dest.writeString(airQuality);
        dest.writeString(uvIndex);
        dest.writeString(sunrise);
        dest.writeString(lowTemp);
        dest.writeString(highTemp);
        dest.writeString(description);
        dest.writeString(icon);
    }
    
    public static final Parcelable.Creator CREATOR = new WeatherCreator();
}
