/*
 * Base for full-screen alarm alert screens that appear over the lock screen, keep the screen awake
 * while visible, and handle the back and volume keys. Subclasses bind their views before calling
 * super.onCreate, which then builds the alarm data through createAlarmData and arms a five-minute
 * auto-finish. alertAction is set by subclasses and is performed on back, on timeout, and when the
 * screen leaves the foreground without a user dismissal. The dismissedByUser, paused and delayed
 * flags are shared with the runnables and subclasses to decide which of those paths fire.
 */
package com.bramedor.yy.alarm.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.yy.alarm.alert.AlertAction;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.Logger;

public abstract class AlarmBaseActivity extends Activity {
    private static final String TAG = AlarmBaseActivity.class.getSimpleName();
    
    private PowerManager.WakeLock wakeLock;
    protected AlertAction alertAction;
    private Object alarmData;
    
    /**
     * Set when the user ends the alert with a button or back; it stops the timeout action and the
     * pause-time cancel.
     */
    protected boolean dismissedByUser = false;
    /**
     * True from a non-user pause until the next onResume; the cancel runnables check it again when
     * they run.
     */
    protected boolean paused = false;
    protected boolean silent = false;
    /**
     * Set by a subclass when the user postpones. The next onPause then skips restoring the
     * keyguard once and clears the flag.
     */
    protected boolean delayed = false;
    
    protected Handler handler;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions;
    
    /**
     * Called from onCreate after the subclass has bound its views.
     */
    protected abstract Object createAlarmData();
    
    protected boolean isScreenLocked(Context c) {
        KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(KEYGUARD_SERVICE);  
        Logger.info("SCREEN_ON", "isScreenLocked" + mKeyguardManager.inKeyguardRestrictedInputMode());
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Show the alert above the lock screen
		getWindow().addFlags(
		            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
		            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		displayOptions = ImageOptionsFactory.create();
		alarmData = createAlarmData();
		
		// Dismiss the alert automatically after five minutes
		Handler tempHandler = new Handler();
		// The timeout is 300000 ms, or five minutes. FinishRunnable acts only if the user has not
		// dismissed the alert and alertAction is set.
		tempHandler.postDelayed(new FinishRunnable(this), 300000L);
		
		handler = new Handler();
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AlarmHelper.adjustVolume(this, true);  
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AlarmHelper.adjustVolume(this, false); 
                break;
            // Back performs the dismiss action and then finishes. The flag is set after finish,
            // but onPause runs later on the main thread and still sees it, so no cancel is
            // scheduled.
            case KeyEvent.KEYCODE_BACK: {
                if (alertAction != null) {
                    alertAction.perform();
                }
                finish();
                dismissedByUser = true;
                break;
            }
        }
        // Every key, including volume and back, still goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// The lock is null if the activity pauses before its first onResume.
    	if( wakeLock != null ){
            wakeLock.release();
        }
    	
    	if( !delayed ){
    	    AlarmHelper.restoreKeyguard();
    	}else{
    	    delayed = false;
    	}
    	
    	// The alert may leave the foreground without a user dismissal while the device is
    	// unlocked, for example when another app opens. In that case the dismiss action is queued
    	// with zero delay, so it runs after the current message, and CancelRunnable checks paused
    	// again first.
    	if( !dismissedByUser && !isScreenLocked(getApplicationContext())){
    		paused = true;
    		handler.postDelayed(new CancelRunnable(this), 0);
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock keeps the screen bright. ON_AFTER_RELEASE keeps it on a little longer
        // after the release in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
        wakeLock.acquire();
        
        // The keyguard is disabled while the alert shows, and onPause restores it unless a
        // postpone set delayed.
        AlarmHelper.disableKeyguard(this);
        
        Logger.info("SCREEN_ON", "onResume");
        paused = false;
    }
    
}
