/*
 * Static helpers convert between millisecond times, yyyyMMdd strings, yyyy-MM-dd strings and a
 * display pattern of year, month and day in Chinese characters followed by five spaces and the
 * weekday name. Each call builds its own SimpleDateFormat with the default locale and time zone.
 * Parse failures print a stack trace; most methods then return null, while getDayOfWeek falls back
 * to the current time. A shared singleton separately holds four text fields that are set and read
 * only through plain getters and setters.
 */
package com.bramedor.yy.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static DateUtils instance = new DateUtils();
	private String labelText;
	private String valueText;
	private String hintText;
	private String tipText;	
	
	public static DateUtils getInstance(){
		return instance;
	}
	/**
	 * The weekday text comes from the default locale, so it is not necessarily Chinese.
	 */
	public static String formatChineseDate(long millis){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日     E");
		return sdf.format(new Date(millis));
	}
	
	/**
	 * Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7: Sunday gives 1 and returns 7,
	 * Wednesday gives 4 and returns 3. The format-then-parse round trip truncates the time to
	 * midnight; if parsing fails, cal keeps the current time and the weekday of now is returned.
	 */
	public static int getDayOfWeek(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(sdf.format(time)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		if (dayNum == 1) {
			return 7;
		} else {
			return dayNum - 1;
		}
	}
	
	/**
	 * Despite the parameter name, the input is an eight-digit yyyyMMdd string. Parse failures are
	 * printed and null is returned.
	 */
	public static String convertCompactDate(String dateMillis){
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日     E");
		Date time = null;
		try {
			time = sdf1.parse(dateMillis);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return sdf.format(time);
	}
	
	/**
	 * Reads a string in the Chinese display pattern and returns the same day as yyyy-MM-dd after a
	 * fixed Chinese prefix; it returns null when the input does not match.
	 */
	public static String buildDateLabel(String oDate){
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日     E");
		Date date = null;
		try {
			date = sdf.parse(oDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return "当前日期 ： " +  sdf1.format(date);
	}
	
	/**
	 * Returns null on a parse failure, since oDate keeps its initial value.
	 */
	public static Date parseChineseDate(String chineseDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日     E");
		Date oDate = null;
		try {
			oDate = sdf.parse(chineseDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return oDate;
	}
	
	/**
	 * Same parse as buildDateLabel, but returns the bare yyyy-MM-dd text with no prefix.
	 */
	public static String chineseToIsoDate(String chineseDate){
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日     E");
		Date oDate = null;
		try {
			oDate = sdf.parse(chineseDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
		return sdf1.format(oDate);
	}
	
	public void setLabelText(String labelText){
		this.labelText = labelText;
	}
	
	public String getLabelText(){
		return labelText;
	}
	
	public void setValueText(String valueText){
		this.valueText = valueText;
	}
	
	public String getValueText(){
		return valueText;
	}
	
	public void setHintText(String hintText){
		this.hintText = hintText;
	}
	
	public String getHintText(){
		return hintText;
	}
	
	public void setTipText(String tipText){
		this.tipText = tipText;
	}
	
	public String getTipText(){
		return tipText;
	}
}
