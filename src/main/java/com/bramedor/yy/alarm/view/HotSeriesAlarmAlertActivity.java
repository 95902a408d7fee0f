/*
 * Full-screen hot-series reminder with a cover image, a series title, description text, and close,
 * settings and see-more buttons. It implements AlertHost: the setters store the actions the
 * buttons run, and setAlarm fills the views. The presenter is built in createAlarmData from the
 * activity and its launching intent. Each button stops the alarm sound service unless the alert
 * was started silent, runs its matching action, marks the dismissal as the user's and finishes.
 * Its speech callback takes audio focus while text is spoken.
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
import com.bramedor.yy.alarm.model.HotSeries;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.timealarm.alarm.AlertPlayer;

public class HotSeriesAlarmAlertActivity extends AlarmBaseActivity implements AlertHost, View.OnClickListener{
    
    static final String TAG = HotSeriesAlarmAlertActivity.class.getSimpleName();
    
    private ImageView imageView;
    private TextView titleView;
    private TextView descriptionView;
    
    /**
     * Built when the instance is constructed, so it exists before the presenter is created in
     * onCreate.
     */
    private SpeechCallback speechCallback = new HotSeriesSpeechListener(this);
    
    /**
     * These actions are run by the close, see-more and settings buttons, in that order. Any of
     * them may be null, and a null one is skipped.
     */
    private AlertAction completeListener;
    private AlertAction primaryListener;
    private AlertAction editListener;
    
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
        // Anything that is not a HotSeries, including null, is ignored and leaves the views
        // unchanged.
        if (obj == null || !(obj instanceof HotSeries)) {
            return;
        }
        
        HotSeries alarm = (HotSeries) obj;

        // The image is loaded from headline only when headline is non-null. The description view
        // receives coverUrl as it is.
        if ( alarm.headline != null ){
            imageLoader.displayImage(alarm.headline, imageView, displayOptions);
        }
        
        titleView.setText(alarm.seriesName);
        descriptionView.setText(alarm.coverUrl);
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
        // The base onCreate calls this after the views below are bound, so they are ready if the
        // presenter fills them.
        return new AlertPresenter(this, getIntent());
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.alarm_alert_close:
                LogUploader.recordClick(this, "HotSeriesAlarmAlert", "alert_close_button", -1, null);
                if (!silent) {
                    // The sound service is stopped with an explicit intent naming AlertPlayer.
                    // Silent alerts skip this.
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if (completeListener != null) {
                    completeListener.perform();
                }
                dismissedByUser = true;
                finish();
                break;
            case R.id.alert_setting:
                LogUploader.recordClick(this, "HotSeriesAlarmAlert", "alert_setting", -1, null);
                if (!silent) {
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if (editListener != null) {
                    editListener.perform();
                }
                dismissedByUser = true;
                finish();
                break;
            // See-more runs the primary action. Only when that action exists does it set delayed,
            // so the base onPause leaves the keyguard disabled.
            case R.id.alarm_alert_delay:
                LogUploader.recordClick(this, "HotSeriesAlarmAlert", "alert_delay_button", -1, null);
                if (!silent) {
                    stopService(new Intent("com.bramedor.timealarm.ALARM_ALERT").setClass(this, AlertPlayer.class));
                }
                if (primaryListener != null) {
                    primaryListener.perform();
                    delayed = true;
                }
                dismissedByUser = true;
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and views must be bound before super.onCreate, because the base creates the
        // presenter there.
        setContentView(R.layout.timealarmalert_hotseries_layout);
        
        // The silent extra defaults to false when the intent lacks it.
        silent = getIntent().getBooleanExtra("silent", false);
        TextView alertTitle = (TextView) findViewById(R.id.alert_title);
        alertTitle.setText("每日热播剧提醒");

        imageView = (ImageView) findViewById(R.id.alarm_imageview);
        titleView = (TextView) findViewById(R.id.alarm_title);
        descriptionView = (TextView) findViewById(R.id.alarm_description);
        
        // The settings button is made clickable here. The plain time alarm screen hides it
        // instead.
        findViewById(R.id.alert_setting).setOnClickListener(this);
        
        Button closeButton = (Button) findViewById(R.id.alarm_alert_close);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(this);
        Button delayButton = (Button) findViewById(R.id.alarm_alert_delay);
        delayButton.setText("查看更多");
        delayButton.setOnClickListener(this);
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
}
