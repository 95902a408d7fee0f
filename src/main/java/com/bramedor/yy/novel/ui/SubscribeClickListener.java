/*
 * Toggles a weather subscription for the owning three-day card's location. When the card is not
 * subscribed, it builds a JSON summary of the first forecast day and saves it through the card's
 * subscription store. Otherwise it deletes the stored entry. In each case it updates the button
 * background, the card's subscribed flag and a toast together, so the card stays in step with the
 * store.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

class SubscribeClickListener implements View.OnClickListener {

	final WeatherThreeDayCard owner;

	SubscribeClickListener(WeatherThreeDayCard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (!owner.subscribed) {
			// Hour precision: the same string is the refresh time inside the JSON and the
			// timestamp passed to save.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
			String date = format.format(new Date());
			String raw = "{\"location\":\"" + owner.location
					  	+ "\",\"date\":\"今天("
					  	+ ((HashMap)owner.forecasts.get(0)).get("week") + ")"
						+ "\",\"refresh_time\":\"" + date + "更新"
						+ "\",\"weather\":\"" + ((HashMap)owner.forecasts.get(0)).get("low") + "~"
						+ ((HashMap)owner.forecasts.get(0)).get("high") + "℃ "
						+ ((HashMap)owner.forecasts.get(0)).get("daydescription") +  "\"}";
			
			// If low or high is present but blank, every "~" is removed, so low "" and high "25"
			// give "25℃" rather than "~25℃".
			if(((((HashMap)owner.forecasts.get(0)).get("low")!=null)&&(((HashMap)owner.forecasts.get(0)).get("low").toString().trim().equals("")))
					||
					((((HashMap)owner.forecasts.get(0)).get("high")!=null)&&(((HashMap)owner.forecasts.get(0)).get("high").toString().trim().equals("")))){
				raw = raw.replace("~", "");
			}
			
			// A false return is treated as the store being full, and the flag and button stay as
			// they were.
			if (owner.subscribeManager.save("10101", owner.location, raw, date)) {
				owner.pushButton.setBackgroundResource(R.drawable.push_has_collection);
				owner.subscribed = true;
				Toast.makeText(owner.context, "已订阅" + owner.location + "天气", Toast.LENGTH_SHORT).show();
				
				LogUploader.recordClick(owner.context, "vr_subscibe", "vr_subscibe_weather", -1, null);
				
			} else {
				Toast.makeText(owner.context, "已经添加到最多,请先删除老的订阅再添加", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			owner.subscribeManager.deletePush(-1, "10101", owner.location);
			owner.pushButton.setBackgroundResource(R.drawable.push_favorites);
			owner.subscribed = false;
			Toast.makeText(owner.context, "取消订阅", Toast.LENGTH_SHORT).show();
		}
	}
	
}
