/*
 * Plays an alarm sound as a started service. onStartCommand reads a TimeAlarm from the intent,
 * takes a screen-waking wake lock, sends the sticky "sound_play_start" broadcast and calls
 * handleAlarm. handleAlarm stops any earlier playback, picks the sound URI and starts a
 * MediaPlayer through startPlayback, unless the alarm is silent or a call is active. startPlayback
 * plays only when the music stream is audible and posts a stop task to stopHandler. stopPlayback
 * and onDestroy tear down the shared player, and onDestroy also releases the wake lock and sends
 * "sound_play_end".
 */
package com.bramedor.timealarm.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.util.Preferences;

import java.io.IOException;

/**
 * Manages playing the alarm ringtone.
 */
public class AlertPlayer extends Service {
	
    /**
     * Reset to 0.5 for each alarm before it is applied, and reused unchanged by the retry path.
     */
    private static float volume = 0.5f;

    private TelephonyManager telephonyManager;
    // Alarm currently playing.
    private TimeAlarm alarm;
    private Vibrator vibrator;
    /**
     * Set true only once handleAlarm has passed the setup of a non-silent alarm; stopPlayback does
     * nothing while it is false.
     */
    private boolean playing = false;
    MediaPlayer mediaPlayer;
    private static final long[] vibratePattern = new long[] { 500, 500 };	
    private long startTime;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Holds the delayed stop task; handleAlarm and onDestroy clear it so that an earlier alarm's
     * timeout cannot end a later one.
     */
    private final Handler stopHandler = new Handler();
    static IntentHandler stateListener;
	

    private void startPlayback(MediaPlayer mediaPlayer,
 		   boolean looping) throws IOException {
    	AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    	int currentVolumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	
        // With the music stream at volume zero, nothing is prepared, started or scheduled.
        if(currentVolumeLevel!=0){
        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	
        	mediaPlayer.setLooping(looping);
        	// Only one-shot sounds need a completion listener; looping ones are ended by the stop
        	// task or by stopPlayback.
        	if (!looping) {
        		mediaPlayer.setOnCompletionListener(new AlertPlayerCompletionListener(this));
        	}
        	// prepare() is synchronous; an IOException or other failure here reaches handleAlarm's
        	// catch, which retries with the default alarm sound.
        	mediaPlayer.prepare();
            mediaPlayer.start();
            
            // 300000 ms is 5 minutes of playback before AlertPlayerStopTask runs.
            final long alarmTimeout = 300000;
        	stopHandler.postDelayed(new AlertPlayerStopTask(this), alarmTimeout);
        }
    }

    public static void setStateListener(IntentHandler mStateListener) {
    	stateListener = mStateListener;
    }
    
    private void handleAlarm(TimeAlarm alarm) {
        // Make sure we stop the previous alarm if any.
    	stopPlayback();
    	stopHandler.removeCallbacksAndMessages(null);
    	
        if (! alarm.silent) {
            Uri alertUri = alarm.alertUri;
			
            if(alertUri == null){
            	this.stopSelf();
            }else{
            	// A URI other than AlarmHelper's ringtone URI is checked by querying it; a null
            	// cursor or an empty one switches to the system default alarm URI.
            	if(!alertUri.equals(AlarmHelper.getAlarmRingtoneUri(this))){
            		Cursor c = this.getContentResolver().query(
            				alertUri,
            				null, null, null, null);
		             if(c==null || !c.moveToFirst()){
		            	 alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		             }
		            if(c!=null)
		            c.close();
            	}
                
            	mediaPlayer = new MediaPlayer();
		        	
            	mediaPlayer.setOnErrorListener(new AlertPlayerErrorListener(this));
		            try{
		                // Don't play at all while a call is in progress.
		        	if (telephonyManager.getCallState()!= TelephonyManager.CALL_STATE_IDLE) {
		            	
			            // With a call active, the new player is released and the service stops
			            // before playing is set, so a later stopPlayback has nothing to do.
			            try {
							mediaPlayer.release();
	                        mediaPlayer = null;
							
						} catch (Exception e) {
							e.printStackTrace();
						}
			            this.stopSelf();
			            return;
		        		
			        }
		        	
		                	volume = 0.50f;
						    mediaPlayer.setVolume(volume, volume);
				        	mediaPlayer.setDataSource(this, alertUri);
				        	// AlarmHelper.isDefaultType decides looping; a non-looping sound ends
				        	// through its completion listener.
				        	boolean looping = AlarmHelper.isDefaultType(alarm.type);
				        	this.startPlayback(mediaPlayer, looping);
            	}catch (Exception mException){
	        		// On any setup failure the player is reset and playback is tried once more with the
	        		// default alarm sound. A second failure is logged, and playing is still set true below.
	        		try {
	                	 mediaPlayer.reset();
	                	 mediaPlayer.setVolume(volume, volume);
	                	 mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
	                    boolean isloop = AlarmHelper.isDefaultType(alarm.type);
	                    startPlayback(mediaPlayer,isloop);
	                	} catch (Exception e2) {
	                		e2.printStackTrace();
	                	}
	        	}
            

                new Preferences(this);
                if (alarm.vibrate) {
				}
                vibrator.cancel();
               
                playing = true;
                startTime=System.currentTimeMillis();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Stop alarm.
     */
    public void stopPlayback() {
    	// The flag is cleared first so that a repeated call does nothing; the player is stopped
    	// only if it is still playing, then released and nulled.
    	if(this.playing){
	    	this.playing = false;
	    	
	    	  if (mediaPlayer != null ) {
	            		if (mediaPlayer.isPlaying()) mediaPlayer.stop();
	            		mediaPlayer.release();
	            		mediaPlayer = null;
	            }
	                if(vibrator != null) vibrator.cancel();
    	}
    }

    /**
     * We don't need the binder yet
     */
    @Override
    public IBinder onBind(Intent intent) {
        return  null;
    }

    /**
     * Initialize default variables
     */
    @Override
    public void onCreate() {
        // handleAlarm and stopPlayback read these services; onCreate runs before the first
        // onStartCommand, so they are set in time.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);        
    	telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onDestroy() {
    	// The wake lock is released, pending stop tasks are dropped and playback is stopped before
    	// the end broadcast goes out.
    	if (wakeLock!=null) wakeLock.release();
    	stopHandler.removeCallbacksAndMessages(null);
    	stopPlayback();
    	sendStickyBroadcast(new Intent("sound_play_end"));
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent, tell the system not to restart us.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        TimeAlarm alarm = AlarmScheduler.alarmFromIntent(intent);
        

        // No alarm provided, tell the system not to restart us.
        if (alarm == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Turns the screen on when acquired. No timeout is given, so it is held until onDestroy
        // or until a later alarm replaces it.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YYAlert");
        wakeLock.acquire();
        // Send a sticky broadcast to tell that an alarm is playing.
        sendStickyBroadcast(new Intent("sound_play_start"));
        handleAlarm(alarm);
        this.alarm = alarm;
        // START_STICKY lets the system restart the service with a null intent, which the first
        // check turns into an immediate stop.
        return START_STICKY;
    }

  
}
