/*
 * Full-screen alert for a plain time alarm that shows the alarm's message and time, with close and
 * postpone buttons. As the AlertHost it stores the close, postpone and dismiss actions, gives no
 * speech callback and ignores the edit action. On top of the base lifecycle it raises the alarm
 * volume while shown and restores it on pause. It also schedules its own pause-time cancel half a
 * second after the base one.
 */
package com.bramedor.yy.alarm.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.alert.AlertAction;
import com.bramedor.yy.alarm.alert.AlertHost;
import com.bramedor.yy.alarm.alert.AlertPresenter;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.timealarm.alarm.AlertPlayer;

public class TimeAlarmAlertActivity extends AlarmBaseActivity implements AlertHost, View.OnClickListener{
    
    private static final String TAG = TimeAlarmAlertActivity.class.getSimpleName();
    
    private TextView messageView;
    private TextView timeView;
    
    private AlertAction primaryListener;
    private AlertAction completeListener;
    
    private Preferences prefs;
    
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
        // Anything that is not a TimeAlarm is ignored.
        if (obj == null || !(obj instanceof TimeAlarm)) {
            return;
        }
        
        TimeAlarm timeAlarm = (TimeAlarm) obj;
        messageView.setText(timeAlarm.message);
        // Both fields are zero-padded to two digits, so hour 7 and minutes 5 show as "07:05".
        timeView.setText(String.format("%02d:%02d", timeAlarm.hour, timeAlarm.minutes));
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void setPrimaryListener(AlertAction primaryListener) {
        this.primaryListener = primaryListener;
    }
    
    @Override
    public SpeechCallback getSpeechListener() {
        // Plain alarms have no speech callback, so callers receive null.
        return null;
    }

    @Override
    public void setCompleteListener(AlertAction completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void setEditListener(AlertAction editListener) {
    }

    @Override
    public boolean isActive() {
        return silent;
    }

    @Override
    protected Object createAlarmData() {
        return new AlertPresenter(this, getIntent());
    }
    
    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.alarm_alert_close: {
                LogUploader.recordClick(this, "TimeAlarmAlert", "alert_close_button", -1, null);
                if ( !silent ){
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if ( completeListener != null ){
                    completeListener.perform();
                }
                dismissedByUser = true;
                finish();
            }
                break;
            // Postpone runs the primary action but does not set delayed, unlike the hot-series
            // see-more, so the base onPause restores the keyguard.
            case R.id.alarm_alert_delay: {
                LogUploader.recordClick(this, "TimeAlarmAlert", "alert_delay_button", -1, null);
                if ( !silent ){
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if ( primaryListener != null ){
                    primaryListener.perform();
                }
                dismissedByUser = true;
                finish();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before super.onCreate, because the base creates the presenter there.
        setContentView(R.layout.timealarmalert_layout);
        
        silent = getIntent().getBooleanExtra("silent", false);
        TextView alertTitle = (TextView) findViewById(R.id.alert_title);
        alertTitle.setText("闹钟");
        
        findViewById(R.id.alert_setting).setVisibility(View.GONE);
        
        messageView = (TextView)findViewById(R.id.alert_message);
        timeView = (TextView)findViewById(R.id.alert_time);
        
        Button closeButton = (Button)findViewById(R.id.alarm_alert_close);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(this);
        Button delayButton = (Button)findViewById(R.id.alarm_alert_delay);
        delayButton.setText("推迟10分钟");
        delayButton.setOnClickListener(this);
        
        prefs = new Preferences(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The volume is restored on every pause, after the base has released the wake lock.
        AlarmHelper.restoreVolume(getApplicationContext());
        
        // The base onPause may already have queued a CancelRunnable for the same condition. This
        // adds a TimeAlarmRunnable 500 ms later, and each runnable checks paused again before
        // performing.
        if( !dismissedByUser && !isScreenLocked(getApplicationContext())){
            paused = true;
            handler.postDelayed(new TimeAlarmRunnable(this), 500);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("SCREEN_ON", "onResume");
        paused = false;
        // The volume is raised after the base has taken the wake lock and disabled the keyguard.
        AlarmHelper.boostAlarmVolume(getApplicationContext());
    }
    
}
