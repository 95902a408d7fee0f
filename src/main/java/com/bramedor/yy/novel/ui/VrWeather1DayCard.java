/*
 * Fills a one-day weather card from the session response: its source text becomes the location,
 * and the first candidate supplies the icon, date, weekday and temperatures. The candidate is a
 * map with keys such as "dayicon", "nighticon", "date", "week", "high" and "low". Both fields are
 * read when the object is built, so bind shows the response that was current at construction. bind
 * checks every view for null before writing to it, so a layout without a view simply leaves that
 * part blank.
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

public class VrWeather1DayCard extends BaseItem {
    public static int layoutRes = R.layout.vr_weather_content_layout_1day;
    public String location = SessionState.getInstance().response.getSourceText();
    public ArrayList forecasts = SessionState.getInstance().response.getCandidates();
    /**
     * Temperature text last built by bind.
     */
    String tempText = null;

    public VrWeather1DayCard(Context context, Map map) {
        super(context, map);
        this.type = layoutRes;
    }

    /**
     * Splits a dash-separated date and joins its second and third parts with a slash, so "a-b-c"
     * gives "b/c". Without a dash it returns null.
     */
    private String extractMonthDay(String d) {
        String str = null;
        if (d.contains("-")) {
            String[] arr = d.split("-");
            if (!(arr[1] == null || arr[2] == null)) {
                str = arr[1] + "/" + arr[2];
            }
        }
        return str;
    }

    @Override
    public void bind() {
        if (this.forecasts != null && this.forecasts.size() > 0) {
            String todayIcon;
            // The day icon is preferred and the night icon is the fallback. With neither, no image
            // is loaded.
            if (((HashMap) this.forecasts.get(0)).get("dayicon") != null) {
                todayIcon = ((HashMap) this.forecasts.get(0)).get("dayicon").toString();
            } else if (((HashMap) this.forecasts.get(0)).get("dayicon") == null
                    && ((HashMap) this.forecasts.get(0)).get("nighticon") != null) {
                todayIcon = ((HashMap) this.forecasts.get(0)).get("nighticon").toString();
            } else {
                todayIcon = null;
            }
            if (todayIcon != null) {
                ImageView imageView = (ImageView) this.view.findViewById(R.id.vr_weather_today_1day_img);
                if (imageView != null) {
                    // The icon value is used as an image URI, and Universal Image Loader fills the
                    // view asynchronously.
                    ImageLoader.getInstance().displayImage(todayIcon, imageView);
                    imageView.invalidate();
                }
            }
            if (!(this.location == null || this.view.findViewById(R.id.location_1day_text) == null)) {
                ((TextView) this.view.findViewById(R.id.location_1day_text)).setText(this.location);
            }
            if (((HashMap) this.forecasts.get(0)).get("date") != null) {
                String date = extractMonthDay(((HashMap) this.forecasts.get(0)).get("date").toString());
                if (!(date == null || this.view.findViewById(R.id.today_date_1day_text) == null)) {
                    ((TextView) this.view.findViewById(R.id.today_date_1day_text)).setText(date);
                }
            }
            if (!(((HashMap) this.forecasts.get(0)).get("week") == null
                    || this.view.findViewById(R.id.today_of_week_1day_text) == null)) {
                String week = "(" + ((HashMap) this.forecasts.get(0)).get("week").toString() + ")";
                ((TextView) this.view.findViewById(R.id.today_of_week_1day_text)).setText(week);
            }
            // A single space marks a missing bound. With high " " and low 18 the text is "18℃";
            // with both present it is high first, as in "25-18℃".
            if (!(((HashMap) this.forecasts.get(0)).get("high") == null
                    || ((HashMap) this.forecasts.get(0)).get("low") == null
                    || this.view.findViewById(R.id.today_1day_tem) == null)) {
                if (((HashMap) this.forecasts.get(0)).get("high").toString().equals(" ")) {
                    this.tempText = ((HashMap) this.forecasts.get(0)).get("low").toString() + "℃";
                } else if (((HashMap) this.forecasts.get(0)).get("low").toString().equals(" ")) {
                    this.tempText = ((HashMap) this.forecasts.get(0)).get("high").toString() + "℃";
                } else {
                    this.tempText = (((HashMap) this.forecasts.get(0)).get("high").toString() + "-")
                            + ((HashMap) this.forecasts.get(0)).get("low").toString() + "℃";
                }
                ((TextView) this.view.findViewById(R.id.today_1day_tem)).setText(this.tempText);
            }
        }
    }
}
