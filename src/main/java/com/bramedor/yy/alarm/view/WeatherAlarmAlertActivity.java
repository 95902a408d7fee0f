/*
 * Full-screen daily weather alert with an icon and several texts from the weather object:
 * condition, day label, temperature range, air quality and description. It offers close and
 * settings buttons. It implements AlertHost for the presenter built in createAlarmData, stores the
 * complete, edit and dismiss actions, and ignores the primary action because its postpone button
 * is hidden. Both buttons stop the alarm sound service unless the alert was started silent, run
 * their action, mark the dismissal as the user's and finish.
 */
package com.bramedor.yy.alarm.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.alert.AlertAction;
import com.bramedor.yy.alarm.alert.AlertHost;
import com.bramedor.yy.alarm.alert.AlertPresenter;
import com.bramedor.yy.alarm.helper.WeatherAlarmCache;
import com.bramedor.yy.alarm.model.Weather;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.timealarm.alarm.AlertPlayer;

public class WeatherAlarmAlertActivity extends AlarmBaseActivity implements AlertHost, View.OnClickListener{
    
    static final String TAG = WeatherAlarmAlertActivity.class.getSimpleName();
    
    private ImageView imageView;
    private TextView locationView;
    private TextView dateView;
    private TextView temperatureView;
    private TextView descriptionView;
    private TextView windView;
    
    private AlertAction completeListener;
    private AlertAction editListener;
    
    /**
     * Built when the instance is constructed, so it exists before the presenter is created in
     * onCreate.
     */
    private SpeechCallback speechCallback = new WeatherAlertTtsListener(this);
    
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setDismissListener(AlertAction dismissListener) {
        this.alertAction = dismissListener;
    }

    @Override
    public void setAlarm(Object obj) {
        // Anything that is not a Weather, including null, is ignored.
        if (obj == null || !(obj instanceof Weather)) {
            return;
        }
        
        Weather weather = (Weather) obj;
        // The bundled icon map is keyed by windLevel, and a bundled icon wins when one exists for
        // this key.
        String level = weather.windLevel;
        // Prefer a bundled icon; fall back to loading one of the image URLs
        if (WeatherAlarmCache.weatherIcons.get(level) != null) {
            imageView.setImageResource((Integer) WeatherAlarmCache.weatherIcons.get(level));
        } else {
            // Otherwise uvIndex is tried as an image URL, then sunrise. When both are null, the
            // image view keeps whatever it showed.
            String url = null;
            if (weather.uvIndex != null) {
                url = weather.uvIndex;
            } else if (weather.uvIndex == null && weather.sunrise != null) {
                url = weather.sunrise;
            }
            if ( url != null ){
                imageLoader.displayImage(url, imageView, displayOptions);
            }
        }

        // The text views are filled field by field: condition goes to the location view,
        // airQuality to the description view, and description to the wind view.
        locationView.setText(weather.condition);
        dateView.setText(weather.getDayLabel());
        temperatureView.setText(weather.getTemperatureRange());
        descriptionView.setText(weather.airQuality);
        windView.setText(weather.description);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void setPrimaryListener(AlertAction primaryListener) {
    }
    
    @Override
    public SpeechCallback getSpeechListener() {
        return speechCallback;
    }

    @Override
    public void setCompleteListener(AlertAction completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void setEditListener(AlertAction editListener) {
        this.editListener = editListener;
    }

    @Override
    public boolean isActive() {
        // Returns the silent flag read from the launching intent.
        return silent;
    }

    @Override
    protected Object createAlarmData() {
        return new AlertPresenter(this, getIntent());
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only close and settings are handled, because the postpone button is hidden in onCreate.
        switch (id) {
            case R.id.alarm_alert_close:
                LogUploader.recordClick(this, "WeatherAlarmAlert", "alert_close_button", -1, null);
                if (!silent) {
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if (completeListener != null) {
                    completeListener.perform();
                }
                dismissedByUser = true;
                finish();
                break;
            // Settings runs the edit action, if one is set, and ends the alert as a user
            // dismissal.
            case R.id.alert_setting:
            	LogUploader.recordClick(this, "WeatherAlarmAlert", "alert_setting", -1, null);
            	if (!silent) {
            		stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
            	}
            	if (editListener != null) {
            		editListener.perform();
            	}
            	dismissedByUser = true;
            	finish();
            	break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and views are bound before super.onCreate, because the base creates the
        // presenter there.
        setContentView(R.layout.timealarmalert_weather_layout);
        
        silent = getIntent().getBooleanExtra("silent", false);
        TextView alertTitle = (TextView) findViewById(R.id.alert_title);
        alertTitle.setText("每日天气播报");

        imageView = (ImageView) findViewById(R.id.alarm_image);
        locationView = (TextView) findViewById(R.id.alarm_location);
        dateView = (TextView) findViewById(R.id.alarm_date);
        temperatureView = (TextView) findViewById(R.id.alarm_temperature);
        descriptionView = (TextView) findViewById(R.id.alarm_description);
        windView = (TextView) findViewById(R.id.alarm_wind);
        
        // The settings button is clickable here and routes to the edit action.
        findViewById(R.id.alert_setting).setOnClickListener(this);
        
        
        Button closeButton = (Button) findViewById(R.id.alarm_alert_close);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(this);
        Button delayButton = (Button) findViewById(R.id.alarm_alert_delay);
        // The postpone button is hidden, and setPrimaryListener ignores its action.
        delayButton.setVisibility(View.GONE);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
