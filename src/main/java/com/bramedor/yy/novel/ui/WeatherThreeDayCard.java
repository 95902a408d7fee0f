/*
 * Fills a three-day weather card from the session's current response and wires its subscription
 * button. bind() draws today from the first candidate map and the next two days from maps 1 and 2,
 * stepping the view ids by four per day. Icons come from iconMap, which maps a day description to
 * an Integer drawable id; otherwise the dayicon or nighticon URL goes through the shared image
 * loader. Inside the non-empty branch, it then queries the store for this location to set the
 * button state and hands clicks to SubscribeClickListener, which reads and updates this card's
 * public fields.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.subscibe.PushStore;
import com.bramedor.yy.ui.main.BaseItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeatherThreeDayCard extends BaseItem{

	public static int layoutId=R.layout.vr_weather_content_layout_3day;//天气卡片布局ID
	
	/**
	 * These are the first following day's ids; bind() adds 4 to each per day, so the layout's ids
	 * for each day must lie 4 apart.
	 */
	public int week1ViewId=R.id.day3_week1;
	public int date1ViewId=R.id.day3_date1;
	public int tem1ViewId=R.id.day3_tem1;
	public int img1ViewId=R.id.day3_vr_1_day_img;
	
	public String location;
	public ArrayList forecasts;
	public HashMap iconMap;
	public ImageView pushButton;
	String temperatureText=null;
	/**
	 * Mirrors whether the store holds an entry for this location; bind() sets it and the click
	 * listener toggles it.
	 */
	public boolean subscribed = false;
	/**
	 * Field initializers run after super(context, map) returns, so this reads the context field as
	 * the base constructor left it.
	 */
	public PushStore subscribeManager = new PushStore(context);
	
	/**
	 * Keeps the second and third dash-separated parts joined by a dash, e.g. "A-B-C" becomes
	 * "B-C"; returns null when there is no dash.
	 */
	private String extractMonthDay(String date) {
		String result = null;
		if (date.contains("-")) {
			String[] raw = date.split("-");
			if (raw[1] != null
					&& raw[2] != null)
				result = raw[1] + "-" + raw[2];
		}
		return result;
	}
	
	public WeatherThreeDayCard(Context context,Map map) {
		super(context, map);
		type = layoutId;
		location = SessionState.getInstance().response.getSourceText();
		forecasts= SessionState.getInstance().response.getCandidates();
		iconMap= SessionState.getInstance().response.getProperties();
		
	}

	@Override
	public void bind() {
		if(forecasts!=null && forecasts.size()>0 )   //判空
		{	
				String icon;
			    // When iconMap knows today's description, the drawable is taken from the key
			    // formed by that description plus "大图", which must also map to an Integer.
			    if (iconMap.get(((HashMap)forecasts.get(0)).get("daydescription").toString()) != null) {
		    	   int tempid= (Integer)iconMap.get(((HashMap)forecasts.get(0)).get("daydescription").toString()+"大图");
		    	  ((ImageView) view.findViewById(R.id.vr_weather_today_3day_img)).setImageResource(tempid);
			    }
			    else {
			    	if (((HashMap)forecasts.get(0)).get("dayicon") != null)
						icon = ((HashMap)forecasts.get(0)).get("dayicon").toString();
					else if (((HashMap)forecasts.get(0)).get("dayicon") == null 
								&& ((HashMap)forecasts.get(0)).get("nighticon") != null)
								icon = ((HashMap)forecasts.get(0)).get("nighticon").toString();
					else icon = null;
					if (icon != null) {
						ImageView iconView = (ImageView) this.view.findViewById(R.id.vr_weather_today_3day_img);
						if (iconView != null) {
							ImageLoader.getInstance().displayImage(icon, iconView);
							iconView.invalidate(); 
						}
					}
			    } 		
		        if (location!=null 
					&& this.view.findViewById(R.id.location_3day_text) != null )
		        	((TextView) this.view.findViewById(R.id.location_3day_text)).setText(location);
				
				if(((HashMap)forecasts.get(0)).get("date")!=null )
				{
					
					String date = extractMonthDay(((HashMap)forecasts.get(0)).get("date").toString());
					if(date!=null && this.view.findViewById(R.id.today_date_3day_text)!=null){
						((TextView) this.view.findViewById(R.id.today_date_3day_text)).setText(date);
					}
				}
					
				if(((HashMap)forecasts.get(0)).get("week")!=null && this.view.findViewById(R.id.today_of_week_3day_text)!=null ){
					String tempString = ((HashMap)forecasts.get(0)).get("week").toString();
					String week="("+tempString+")";
					((TextView) this.view.findViewById(R.id.today_of_week_3day_text)).setText(week);
				}
					
				if( (((HashMap)forecasts.get(0)).get("high")!=null) && (((HashMap)forecasts.get(0)).get("low")!=null ) && (this.view.findViewById(R.id.today_3day_tem)!=null )){
					// Here an empty string counts as missing, as does a single space; with both
					// bounds present the text reads like "25/18℃".
					if( (((HashMap)forecasts.get(0)).get("high").toString().equals(" ")) || (((HashMap)forecasts.get(0)).get("high").toString().equals("")) ){
						temperatureText=((HashMap)forecasts.get(0)).get("low").toString()+"℃";
					}
					else if( (((HashMap)forecasts.get(0)).get("low").toString().equals(" ")) || (((HashMap)forecasts.get(0)).get("low").toString().equals("")) ){
						temperatureText =((HashMap)forecasts.get(0)).get("high").toString()+"℃";
					}
					else{
						temperatureText=((HashMap)forecasts.get(0)).get("high").toString()+"/"+((HashMap)forecasts.get(0)).get("low").toString()+"℃";
					}
					((TextView) this.view.findViewById(R.id.today_3day_tem)).setText(temperatureText);
					
				}
				
				
				// Covers indices 1 and 2, so the list needs at least three maps.
				for (int k=1;k<3;k++)
				{
					String date = null;
					if(((HashMap)forecasts.get(k)).get("date")!=null ){
						
						date = extractMonthDay(((HashMap)forecasts.get(k)).get("date").toString());
						
					}
						
					if (forecasts!=null ){
						 // Later days look up the plain description key, without the suffix used
						 // for today.
						 if (iconMap.get(((HashMap)forecasts.get(k)).get("daydescription").toString()) != null) {
					    	   int tempid= (Integer)iconMap.get(((HashMap)forecasts.get(k)).get("daydescription").toString());
					    	  ((ImageView) view.findViewById(img1ViewId)).setImageResource(tempid);
						}
						else {
							if (((HashMap)forecasts.get(k)).get("dayicon") != null)
								icon = ((HashMap)forecasts.get(k)).get("dayicon").toString();
							else if (((HashMap)forecasts.get(k)).get("dayicon") == null 
										&& ((HashMap)forecasts.get(k)).get("nighticon") != null)
										icon = ((HashMap)forecasts.get(k)).get("nighticon").toString();
							else icon = null;
							if (icon != null) {
								ImageView iconView = (ImageView) this.view.findViewById(img1ViewId);
								if (iconView != null) {
									ImageLoader.getInstance().displayImage(icon, iconView);
									iconView.invalidate(); 
								}
							}
						}
					}
					
					String week = null;
					if(((HashMap)forecasts.get(k)).get("week")!=null ){
						
						week = ((HashMap)forecasts.get(k)).get("week").toString();
					}
					// The date is shown only when a week value exists too.
					if( date!=null && week!=null && this.view.findViewById(date1ViewId)!=null){
						((TextView) this.view.findViewById(date1ViewId)).setText(date);
						
					}
					if( week!=null && this.view.findViewById(week1ViewId)!=null)
						((TextView) this.view.findViewById(week1ViewId)).setText(week);
					
					// Later days show a temperature only when neither bound is a single space, as
					// "25℃/18℃"; otherwise the view keeps its previous text.
					if( (((HashMap)forecasts.get(k)).get("high")!=null) && (((HashMap)forecasts.get(k)).get("low")!=null ) ){
						if( !(((HashMap)forecasts.get(k)).get("low").toString().equals(" ")))
						{
							if(this.view.findViewById(tem1ViewId)!=null &&!(((HashMap)forecasts.get(k)).get("high").toString().equals(" "))  )
								((TextView) this.view.findViewById(tem1ViewId)).setText(((HashMap)forecasts.get(k)).get("high").toString()+"℃" 
								+"/"+((HashMap)forecasts.get(k)).get("low").toString()+"℃");
							
						}
						
						
					}
					//下一天的控件ID依次相差4
					week1ViewId=week1ViewId+4;
					tem1ViewId=tem1ViewId+4;
					img1ViewId=img1ViewId+4;
					date1ViewId = date1ViewId+4;
					
				}
		// Subscription state is read from the store on each bind, so the button matches the stored
		// data.
		pushButton = (ImageView) this.view.findViewById(R.id.add_push);
		// Only the row count is needed, so the cursor is closed straight away.
		Cursor pushCursor = subscribeManager.queryPush("10101", location);
		int pushCount = pushCursor.getCount();
		pushCursor.close();
		if (pushCount > 0) {
			pushButton.setBackgroundResource(R.drawable.push_has_collection);
			subscribed = true;
		} else {
			pushButton.setBackgroundResource(R.drawable.push_favorites);
			subscribed = false;
		}
		pushButton.setOnClickListener(new SubscribeClickListener(this));
	}
	}
}
