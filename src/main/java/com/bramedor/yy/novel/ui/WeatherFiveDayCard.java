/*
 * Fills a five-day weather card from the session's current response, using the source text as the
 * location. The candidate list holds one map per day, keyed by strings such as date, week, high,
 * low, dayicon and nighticon. bind() writes the first map into fixed "today" views, then walks
 * maps 1 to 4, reaching each day's views by stepping the view ids by three per day. Icons are
 * loaded by URL through the shared image loader.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeatherFiveDayCard extends BaseItem{

	public static int layoutId=R.layout.vr_weather_content_layout_5day;//天气卡片布局ID
	
	/**
	 * These ids are advanced inside bind(), so they point at the first following day's views only
	 * before the first bind.
	 */
	public int date1ViewId=R.id.day5_date1;
	public int tem1ViewId=R.id.day5_tem1;
	public int img1ViewId=R.id.day5_vr_1_day_img;
	public String location;
	public ArrayList forecasts;
	
	String temperatureText=null;
	
	/**
	 * Keeps the second and third dash-separated parts joined by a slash, e.g. "A-B-C" becomes
	 * "B/C"; returns null when there is no dash.
	 */
	private String extractMonthDay(String date) {
		String result = null;
		if (date.contains("-")) {
			String[] raw = date.split("-");
			if (raw[1] != null
					&& raw[2] != null)
				result = raw[1] + "/" + raw[2];
		}
		
		return result;
	}
	
	public WeatherFiveDayCard(Context context,Map map) {
		super(context, map);
		type = layoutId;
		location = SessionState.getInstance().response.getSourceText();
		forecasts= SessionState.getInstance().response.getCandidates();
		
	}

	@Override
	public void bind() {
		// The loop reads indices 1 to 4, so bind expects at least five maps; this test only rules
		// out a null or empty list.
		if(forecasts!=null && forecasts.size()>0 )   //判空
		{
			String icon=null;
			// dayicon wins, and nighticon is used only when dayicon is absent; with neither, no
			// image is requested.
			if (((HashMap)forecasts.get(0)).get("dayicon") != null)
				icon = ((HashMap)forecasts.get(0)).get("dayicon").toString();
			else if (((HashMap)forecasts.get(0)).get("dayicon") == null 
					&& ((HashMap)forecasts.get(0)).get("nighticon") != null)
				icon = ((HashMap)forecasts.get(0)).get("nighticon").toString();
			if (icon != null) {
				ImageView iconView = (ImageView) this.view.findViewById(R.id.vr_weather_today_5day_img);
				if (iconView != null) {
					ImageLoader.getInstance().displayImage(icon, iconView);
					iconView.invalidate(); 
				}
			}	
			if (location!=null 
					&& this.view.findViewById(R.id.location_5day_text) != null )
				((TextView)this.view.findViewById(R.id.location_5day_text)).setText(location);
				
				if(((HashMap)forecasts.get(0)).get("date")!=null && this.view.findViewById(R.id.today_date_5day_text)!=null )
				{
					String date = extractMonthDay(((HashMap)forecasts.get(0)).get("date").toString());
					
					if (date != null)
						((TextView) this.view.findViewById(R.id.today_date_5day_text)).setText(date);
				}
					
				if(((HashMap)forecasts.get(0)).get("week")!=null && this.view.findViewById(R.id.today_of_week_5day_text)!=null ){
					String tempString = ((HashMap)forecasts.get(0)).get("week").toString();
					String week="("+tempString+")";
					((TextView) this.view.findViewById(R.id.today_of_week_5day_text)).setText(week);
				}
					
				// A single space in one bound shows only the other, e.g. high " " and low "18"
				// give "18℃"; otherwise the text reads like "25-18℃".
				if( (((HashMap)forecasts.get(0)).get("high")!=null) && (((HashMap)forecasts.get(0)).get("low")!=null ) && (this.view.findViewById(R.id.today_5day_tem)!=null )){
					if( (((HashMap)forecasts.get(0)).get("high").toString().equals(" ")) ){
						temperatureText=((HashMap)forecasts.get(0)).get("low").toString()+"℃";
					}
					else if( (((HashMap)forecasts.get(0)).get("low").toString().equals(" ")) ){
						temperatureText =((HashMap)forecasts.get(0)).get("high").toString()+"℃";
					}
					else{
						temperatureText=((HashMap)forecasts.get(0)).get("high").toString()+"-"+((HashMap)forecasts.get(0)).get("low").toString()+"℃";
					}
					
					((TextView) this.view.findViewById(R.id.today_5day_tem)).setText(temperatureText);
				}
					
				// k covers indices 1 to 4, and each day is handled like today but written to the
				// id-stepped views.
				for (int k=1;k<5;k++)
				{
					String date = null;
					if(((HashMap)forecasts.get(k)).get("date")!=null ){
						date = extractMonthDay(((HashMap)forecasts.get(k)).get("date").toString());
					}
						
					if (forecasts!=null ){
						String iconId=null;
						if (((HashMap)forecasts.get(k)).get("dayicon") != null)
							iconId = ((HashMap)forecasts.get(k)).get("dayicon").toString();
						else if (((HashMap)forecasts.get(k)).get("dayicon") == null 
								&& ((HashMap)forecasts.get(k)).get("nighticon") != null)
							iconId = ((HashMap)forecasts.get(k)).get("nighticon").toString();
						if (iconId != null) {
							ImageView iconView = (ImageView) this.view.findViewById(img1ViewId);
							if (iconView != null) {
								ImageLoader.getInstance().displayImage(iconId, iconView);
								iconView.invalidate(); 
							}
						}	
					}
					
					String week = null;
					if(((HashMap)forecasts.get(k)).get("week")!=null ){ 
						week = ((HashMap)forecasts.get(k)).get("week").toString();
					}
					// The date view gets "date week" and is left untouched unless both parts are
					// present.
					if( date!=null && week!=null && this.view.findViewById(date1ViewId)!=null)
						((TextView) this.view.findViewById(date1ViewId)).setText(date+" "+week);
					
					if( (((HashMap)forecasts.get(k)).get("high")!=null) && (((HashMap)forecasts.get(k)).get("low")!=null ) ){
						String tempText=null;
						if( (((HashMap)forecasts.get(k)).get("high").toString().equals(" ")) ){
							tempText=((HashMap)forecasts.get(k)).get("low").toString()+"℃";
						}
						else if( (((HashMap)forecasts.get(k)).get("low").toString().equals(" ")) ){
							tempText =((HashMap)forecasts.get(k)).get("high").toString()+"℃";
						}
						else{
							tempText=((HashMap)forecasts.get(k)).get("high").toString()+"-"+((HashMap)forecasts.get(k)).get("low").toString()+"℃";
						}
						if(tempText!=null && this.view.findViewById(tem1ViewId)!=null){
							((TextView) this.view.findViewById(tem1ViewId)).setText(tempText);
						}
					}
					
					//下一天的控件ID依次相差3
					date1ViewId = date1ViewId+3;
					tem1ViewId = tem1ViewId+3;
					img1ViewId = img1ViewId+3;
				}
		}
		
	}
	
}
