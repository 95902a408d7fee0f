/*
 * Shows a multi-day weather card with a toggle for the daily weather push, which is tied to a
 * type-2 alarm. bind fills today's views from the first forecast and each later forecast into its
 * own row, then sets up the push button. The constructor looks up the existing type-2 alarm and
 * registers the card with AlarmActionDispatcher for add, edit, delete and delete-all.
 * onAlarmChanged then keeps alarm and the button image matched, and onExit unregisters the card.
 * WeatherPushToggleListener reads alarm to decide whether a click turns the push on or off.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.subscibe.PushStore;
import com.bramedor.yy.ui.main.BaseItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VrWeatherContentCard extends BaseItem implements AlarmChangeListener {
    public static int layoutRes = R.layout.vr_weather_content_layout;
    /**
     * Assigned only in bind. onAlarmChanged uses it only once view is non-null.
     */
    public ImageView pushButton;
    /**
     * Starting ids for the first row after today. bind advances these fields in place, so a second
     * bind on the same object starts from the shifted ids.
     */
    public int dateViewId = R.id.date1;
    public int weekViewId = R.id.week1;
    public int tempViewId = R.id.tem1;
    public int lowTempViewId = R.id.lowTem1;
    public int dayIconViewId = R.id.vr_1_day_img;
    public String location = SessionState.getInstance().response.getSourceText();
    public ArrayList forecasts = SessionState.getInstance().response.getCandidates();
    /**
     * Maps day description text to Integer drawable resource ids, which are cast and passed to
     * setImageResource.
     */
    public HashMap iconMap = SessionState.getInstance().response.getProperties();
    String todayTempText = null;
    public PushStore subscription = new PushStore(this.context);
    /**
     * Current type-2 alarm, or null when there is none. Its enabled flag picks the push button
     * image.
     */
    TimeAlarm alarm;

    public VrWeatherContentCard(Context context, Map map) {
        super(context, map);
        this.type = layoutRes;
        // Type 2 is the same type that onAlarmChanged filters on and WeatherPushToggleListener
        // updates.
        this.alarm = AlarmHelper.findAlarm(this.context, 2);
        // The card stays registered until onExit, so events can arrive at any time after
        // construction.
        AlarmActionDispatcher.register(this, "alarm_action_delete",
                "alarm_action_delete_all",
                "alarm_action_edit",
                "alarm_action_add");
    }

    /**
     * Same split as the one-day card but rejoined with a dash, so "a-b-c" gives "b-c". It returns
     * null without a dash.
     */
    private String extractMonthDay(String d) {
        String str = null;
        if (d.contains("-")) {
            String[] arr = d.split("-");
            if (!(arr[1] == null || arr[2] == null)) {
                str = arr[1] + "-" + arr[2];
            }
        }
        return str;
    }

    @Override
    public void onAlarmChanged(String action, TimeAlarm alarm) {
        // Events before bind are ignored, because pushButton is assigned there.
        if (this.view != null) {
            // Delete-all clears the alarm whatever its type and never reads the alarm argument.
            if ("alarm_action_delete_all".equals(action)) {
                this.alarm = null;
                this.pushButton.setBackgroundResource(R.drawable.push_favorites);
            } else if (alarm.type == 2) {
                if ("alarm_action_edit".equals(action)) {
                    this.alarm = alarm;
                } else if ("alarm_action_add".equals(action)) {
                    this.alarm = alarm;
                } else if ("alarm_action_delete".equals(action)) {
                    this.alarm = null;
                    this.pushButton.setBackgroundResource(R.drawable.push_favorites);
                }
                // After an add or edit, the image follows the alarm's enabled flag. After a
                // delete, alarm is null and this is skipped.
                if (this.alarm != null) {
                    if (this.alarm.enabled) {
                        this.pushButton.setBackgroundResource(R.drawable.push_has_collection);
                    } else {
                        this.pushButton.setBackgroundResource(R.drawable.push_favorites);
                    }
                }
            }
        }
    }

    @Override
    public void onExit() {
        // Unregistering before the base exit drops the dispatcher's reference to this card.
        AlarmActionDispatcher.unregister(this);
        super.onExit();
    }

    @Override
    public void bind() {
        if (this.forecasts != null && this.forecasts.size() > 0) {
            // The first forecast must have "daydescription", or toString throws.
            String daydesc = ((HashMap) this.forecasts.get(0)).get("daydescription").toString();
            // A description found in iconMap selects a bundled drawable, stored under the
            // description with a fixed suffix appended. Otherwise an icon URI from the forecast is
            // loaded, day icon first and then night icon.
            if (this.iconMap.get(daydesc) != null) {
                ((ImageView) this.view.findViewById(R.id.vr_weather_today_img))
                        .setImageResource(((Integer) this.iconMap.get(daydesc + "大图")).intValue());
            } else {
                String todayIcon;
                if (((HashMap) this.forecasts.get(0)).get("dayicon") != null) {
                    todayIcon = ((HashMap) this.forecasts.get(0)).get("dayicon").toString();
                } else if (((HashMap) this.forecasts.get(0)).get("dayicon") == null
                        && ((HashMap) this.forecasts.get(0)).get("nighticon") != null) {
                    todayIcon = ((HashMap) this.forecasts.get(0)).get("nighticon").toString();
                } else {
                    todayIcon = null;
                }
                if (todayIcon != null) {
                    ImageView imageView = (ImageView) this.view.findViewById(R.id.vr_weather_today_img);
                    ImageLoader.getInstance().displayImage(todayIcon, imageView);
                    imageView.invalidate();
                }
            }
            if (this.location != null) {
                ((TextView) this.view.findViewById(R.id.location_text)).setText(this.location);
            }
            String date;
            if (((HashMap) this.forecasts.get(0)).get("date") != null) {
                date = extractMonthDay(((HashMap) this.forecasts.get(0)).get("date").toString());
                if (date != null) {
                    ((TextView) this.view.findViewById(R.id.today_date_text)).setText(date);
                }
            }
            if (((HashMap) this.forecasts.get(0)).get("week") != null) {
                String week = "(" + ((HashMap) this.forecasts.get(0)).get("week").toString() + ")";
                ((TextView) this.view.findViewById(R.id.today_of_week_text)).setText(week);
            }
            if (!(((HashMap) this.forecasts.get(0)).get("high") == null
                    || ((HashMap) this.forecasts.get(0)).get("low") == null)) {
                // An empty or single-space bound counts as missing. With both bounds present, high
                // comes first, as in "25/18℃".
                if (((HashMap) this.forecasts.get(0)).get("high").toString().equals(" ")
                        || ((HashMap) this.forecasts.get(0)).get("high").toString().equals("")) {
                    this.todayTempText = ((HashMap) this.forecasts.get(0)).get("low").toString() + "℃";
                } else if (((HashMap) this.forecasts.get(0)).get("low").toString().equals(" ")
                        || ((HashMap) this.forecasts.get(0)).get("low").toString().equals("")) {
                    this.todayTempText = ((HashMap) this.forecasts.get(0)).get("high").toString() + "℃";
                } else {
                    this.todayTempText = (((HashMap) this.forecasts.get(0)).get("high").toString() + "/")
                            + ((HashMap) this.forecasts.get(0)).get("low").toString() + "℃";
                }
                ((TextView) this.view.findViewById(R.id.today_tem)).setText(this.todayTempText);
            }
            // Each forecast after the first fills one row, so the layout needs a row for each of
            // them, or findViewById returns null.
            for (int i = 1; i < this.forecasts.size(); i++) {
                if (((HashMap) this.forecasts.get(i)).get("date") != null) {
                    date = extractMonthDay(((HashMap) this.forecasts.get(i)).get("date").toString());
                } else {
                    date = null;
                }
                if (this.forecasts != null) {
                    daydesc = ((HashMap) this.forecasts.get(i)).get("daydescription").toString();
                    // Later rows look up the plain description, with no suffix.
                    if (this.iconMap.get(daydesc) != null) {
                        ((ImageView) this.view.findViewById(this.dayIconViewId))
                                .setImageResource(((Integer) this.iconMap.get(daydesc)).intValue());
                    } else {
                        // daydesc is reused here to hold the icon URI.
                        if (((HashMap) this.forecasts.get(i)).get("dayicon") != null) {
                            daydesc = ((HashMap) this.forecasts.get(i)).get("dayicon").toString();
                        } else if (((HashMap) this.forecasts.get(i)).get("dayicon") == null
                                && ((HashMap) this.forecasts.get(i)).get("nighticon") != null) {
                            daydesc = ((HashMap) this.forecasts.get(i)).get("nighticon").toString();
                        } else {
                            daydesc = null;
                        }
                        if (daydesc != null) {
                            ImageView imageView2 = (ImageView) this.view.findViewById(this.dayIconViewId);
                            ImageLoader.getInstance().displayImage(daydesc, imageView2);
                            imageView2.invalidate();
                        }
                    }
                }
                // day is reused for the weekday, then for the high and then the low text.
                String day;
                if (((HashMap) this.forecasts.get(i)).get("week") != null) {
                    day = ((HashMap) this.forecasts.get(i)).get("week").toString();
                } else {
                    day = null;
                }
                if (date != null) {
                    ((TextView) this.view.findViewById(this.dateViewId)).setText(date);
                }
                if (day != null) {
                    ((TextView) this.view.findViewById(this.weekViewId)).setText(day);
                }
                if (!(this.forecasts.get(i) == null || ((HashMap) this.forecasts.get(i)).get("high") == null
                        || ((HashMap) this.forecasts.get(i)).get("low") == null)) {
                    // High and low are written to separate views. A blank bound leaves its view
                    // unchanged.
                    if (((HashMap) this.forecasts.get(i)).get("high").toString().equals(" ")
                            || ((HashMap) this.forecasts.get(i)).get("high").toString().equals("")) {
                        day = null;
                    } else {
                        day = ((HashMap) this.forecasts.get(i)).get("high").toString() + "℃";
                    }
                    if (day != null) {
                        ((TextView) this.view.findViewById(this.tempViewId)).setText(day);
                    }
                    if (((HashMap) this.forecasts.get(i)).get("low").toString().equals(" ")
                            || ((HashMap) this.forecasts.get(i)).get("low").toString().equals("")) {
                        day = null;
                    } else {
                        day = ((HashMap) this.forecasts.get(i)).get("low").toString() + "℃";
                    }
                    if (day != null) {
                        ((TextView) this.view.findViewById(this.lowTempViewId)).setText(day);
                    }
                }
                // The next day's views have ids five further on
                this.dateViewId += 5;
                this.weekViewId += 5;
                this.tempViewId += 5;
                this.lowTempViewId += 5;
                this.dayIconViewId += 5;
            }
            // The button shows the collected image only when an alarm exists and is enabled.
            this.pushButton = (ImageView) this.view.findViewById(R.id.add_push);
            if (this.alarm == null || !this.alarm.enabled) {
                this.pushButton.setBackgroundResource(R.drawable.push_favorites);
            } else {
                this.pushButton.setBackgroundResource(R.drawable.push_has_collection);
            }
            // The listener reads this card's alarm each time it is clicked, so it sees the updates
            // from onAlarmChanged.
            this.pushButton.setOnClickListener(new WeatherPushToggleListener(this));
        }
    }
}
