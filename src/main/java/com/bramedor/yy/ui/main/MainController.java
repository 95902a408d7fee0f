/*
 * Drives one voice request from start to result and applies theme and voice settings from the
 * reply. startRequest builds a SpeechRequest, stores it in the shared SessionState and schedules a
 * RequestTask on a daemon Timer. That task posts to ResultHandler, which logs the outcome and
 * calls back into applyVoiceSettings, which reads the SessionState response. cancelRequest sets
 * the handler's aborted flag so the pending result takes the abort path. The static holiday
 * helpers keep the stored holiday_mode preference in step with the background view and the head
 * images on list cards.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.novel.ui.CalculatorCardView;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.novel.ui.HerSaidItem;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;

import java.util.Timer;

public class MainController {

	/**
	 * Query-type values written into SpeechRequest.setQueryType; ResultHandler compares against
	 * STATE_THINKING to decide whether an aborted request shows the abort answer.
	 */
	public static int STATE_IDLE = 0;
	public static int STATE_LISTENING = 1;
	public static int STATE_THINKING = 2;
	public static int STATE_SPEAKING = 3;
	
	
	
	/**
	 * Most recent request built by startRequest; the same object is published as
	 * SessionState.request.
	 */
	private SpeechRequest request;

	MainActivity activity;
	ResultHandler handler;
	
	private Timer timer;
	
	/**
	 * Tag of the current session, reused when logging results and cancellations.
	 */
	String sessionTag;
	
	private RequestTask requestTask;
	
	/**
	 * Notified by ResultHandler on every handled result, including aborted ones.
	 */
	TimeoutListener timeoutListener;
	
	/**
	 * When true, ResultHandler skips refreshing the message list after a response.
	 */
	boolean autoClose;
	
	public MainController(MainActivity activity) {
		
		this.activity = activity;
		this.handler = new ResultHandler(this);
		
		// The Timer runs as a daemon, so its thread does not keep the process alive; each
		// RequestTask runs on it, off the caller's thread.
		timer = new Timer(true);
	}
	
	/**
	 * Returns a background drawable for "christmas" or "spring", or -1 for any other mode, which
	 * setHolidayMode treats as nothing to apply.
	 */
	public static int getThemeBackground(Context context, String holidayMode) {
		int id = -1;
		if ("christmas".equals(holidayMode)) {
			if (DeviceInfo.getChannelId(context).equals("0000")) {
				id = R.drawable.christmas_android_main_bg; 
			} else if (DeviceInfo.getChannelId(context).equals("0000")) {
				id = R.drawable.christmas_91_main_bg;    
			} else {
				id = R.drawable.christmas_main_bg;
			}
		} else if ("spring".equals(holidayMode)) {
			id = R.drawable.spring_main_bg;
		}
		return id;
	}
	
	/**
	 * Acts only when a mode other than "off" is stored: it resets head images on HerSaidItem
	 * cards, hides the holiday background and stores "off", so a second call does nothing.
	 */
	public static void clearHolidayMode(MainActivity activity) {		
		Preferences prefs = activity.getPreferences();
		if (prefs.contains("holiday_mode") && !"off".equals(prefs.getStringOrEmpty("holiday_mode"))) {
			MessageQueue helpItemList = activity.getHelpItemList();
			for (int k = 0; k < helpItemList.size(); k++) {
				BaseItem item = (BaseItem)helpItemList.getItems().get(k);
				if (item instanceof HerSaidItem) {
					ImageView heraHead = (ImageView)item.getView().findViewById(R.id.her_head);
					heraHead.setImageResource(R.drawable.her_head);
				}
			}				
			activity.findViewById(R.id.holiday_bg).setVisibility(View.GONE);
			prefs.putString2("holiday_mode", "off");		
		}
	}
	
	/**
	 * A null or blank mode clears the theme; any exception is printed, not rethrown.
	 */
	public static void applyHolidayMode(MainActivity activity, String holidayMode) {
		try {
			//prevent nullpointer exception
			if (holidayMode != null && holidayMode.trim().length() > 0) {			
				setHolidayMode(activity, holidayMode);
				
			} else {
				clearHolidayMode(activity);			
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Only "spring" yields a launch drawable; every other mode gives -1.
	 */
	public static int getLaunchImage(Context context, String holidayMode) {
		int id = -1;
		if ("spring".equals(holidayMode)) {
			id = R.drawable.launch_default;
		} 
		return id;
	}
	
	/**
	 * Does nothing when the stored mode already equals holidayMode. It also does nothing when
	 * either image lookup returns -1: for example, "summer" gives -1 for both, so views and the
	 * stored preference stay unchanged.
	 */
	public static void setHolidayMode(MainActivity activity, String holidayMode) {
		Preferences prefs = activity.getPreferences();
		if (prefs.contains("holiday_mode") && holidayMode.equals(prefs.getStringOrEmpty("holiday_mode"))) {
			
		} else {
			int herHead = getHerHeadImage(activity, holidayMode);
			int bg = getThemeBackground(activity, holidayMode);
			if (herHead == -1 || bg == -1) {
				
			} else {					
				MessageQueue helpItemList = activity.getHelpItemList();
				for (int k = 0; k < helpItemList.size(); k++) {
					// Each card is handled in its own try, so a card whose view lacks her_head
					// does not stop the rest from being themed.
					try {
						BaseItem item = (BaseItem)helpItemList.getItems().get(k);
						if (item instanceof HerSaidItem) {							
							ImageView heraHead = (ImageView)item.getView().findViewById(R.id.her_head);
							heraHead.setImageResource(herHead);
						} else if (item instanceof CalculatorCardView) {	 
							ImageView heraHead = (ImageView)item.getView().findViewById(R.id.her_head);
							heraHead.setImageResource(herHead);							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}								
				}						
				activity.findViewById(R.id.holiday_bg).setBackgroundResource(bg);
				activity.findViewById(R.id.holiday_bg).setVisibility(View.VISIBLE);
				// The mode is stored only after the views change, which lets the equality check
				// above skip repeat calls.
				prefs.putString2("holiday_mode", holidayMode);
				
			}
		}		
	}
	
	public static int getHerHeadImage(Context context, String holidayMode) {
		int id = -1;
		if ("christmas".equals(holidayMode)) {
			id = R.drawable.christmas_her_head;
		} else if ("spring".equals(holidayMode)) {
			id = R.drawable.spring_her_head;
		}
		return id;
	}
	
	/**
	 * Maps a reply action to a screen animation; unknown or blank actions are ignored.
	 */
	public static void applyAction(MainActivity activity, String action) {
		if (action != null && action.trim().length() > 0) {
			if ("snow".equals(action)) {
				activity.refreshScreenAnim();
			} else if ("happynewyear".equals(action)) {
				activity.loadAnimUrl("file:///android_asset/spring/spring.html");
			} else if ("happyvalentine".equals(action)) {
				// The valentine page is skipped on one device model matched through Build.MODEL.
				if (!Build.MODEL.equals("Galaxy Nexus")) {
					activity.loadAnimUrl("file:///android_asset/love/love.html");
				}
			}			
		} 		
	}

	/**
	 * Builds a voice request without sending or storing it; the request id joins the device id and
	 * the current time, e.g. "<id>_1700".
	 */
	public SpeechRequest createRecord(Context context, String string, String action) {
		String imei = MainActivity.getDeviceId(context);
		SpeechRequest request = new SpeechRequest(imei, 1, 0);
		request.setQueryType(STATE_IDLE);
		request.setIsVoice(1);
		request.setVoiceEngine(string);
		request.setEid(DeviceInfo.getChannelId(context));
		request.setImei(DeviceInfo.getDeviceId2(context));
		request.setRequestId(imei + "_" + System.currentTimeMillis());		
		request.setRequestSource(action);		
		try {
			// Music state is 2 when repeating (checked first), 1 when shuffling, 3 when there is
			// no player, and left at the request default when a player exists with neither mode
			// set.
			MusicPlaybackService player = MusicControlCenter.getInstance(context).getPlayer();
			if (player != null) {
				if (player.isRepeat()) {
					request.setMusicClientState(2);
					
				} else if (player.isShuffle()) {
					request.setMusicClientState(1);
				}
			} else {
				request.setMusicClientState(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	public void detach() {
		activity = null;
	}

	/**
	 * Must run with activity attached, since it reads the activity's flags; calling it after
	 * detach fails. It records autoClose, listener and the start time before scheduling, because
	 * ResultHandler reads them when the result arrives.
	 */
	public void startRequest(String string, final String sessionTag,
			boolean value, String action, int payload,
			final boolean autoClose, final TimeoutListener listener, int state, String homeLauncher) {
		long startTs = System.currentTimeMillis(); 
		this.autoClose = autoClose;		
		timeoutListener = listener;
		handler.startTime = startTs;
		this.sessionTag = sessionTag;
		
		// Payloads 1009 and 1013 use 9 as the second constructor argument; every other payload
		// uses 1.
		if (payload == 1009 || payload == 1013) {
			request = new SpeechRequest(string, 9, 0);
		} else {
			request = new SpeechRequest(string, 1, 0);
		}
		request.setInputString(sessionTag);
		request.setQueryType(state);
		// Both flags are consumed here. If both are set, lockFlag runs last, so isClick ends as 2.
		if (activity.isClickLock) {
			request.setIsClick(1);
			activity.isClickLock = false;
		}
		if (activity.lockFlag) {
			request.setIsClick(2);
			activity.lockFlag = false;
		}
		if (value) {
			request.setIsVoice(1);
		} else {
			request.setIsVoice(0);
		}
		if (action != null) {
			request.setVoiceEngine(action);
		}
		String imei = DeviceInfo.getChannelId(activity);
		request.setEid(imei);

		String deviceId = DeviceInfo.getDeviceId2(activity);
		request.setImei(deviceId);
		request.setRequestId(string + "_" + System.currentTimeMillis());
		request.setRequestSource(homeLauncher);
		try {
			MusicPlaybackService player = MusicControlCenter.getInstance(activity).getPlayer();
			if (player != null) {
				if (player.isRepeat()) {
					request.setMusicClientState(2);
					
				} else if (player.isShuffle()) {
					request.setMusicClientState(1);
				}
			} else {
				request.setMusicClientState(3);
			}
			MusicPlayer musicSession = activity.musicSession;
			if (musicSession != null) {
				// An open music session is collapsed before the request goes out.
				musicSession.collapse();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (request != null && activity.getAsrManager() != null) {
			request.setDataText(activity.getAsrManager().getCurrentEngine().getDataText());
		}
		// RequestTask and ResultHandler find the request through SessionState, so this assignment
		// must happen before the task is scheduled.
		SessionState.getInstance().request = request;

		try {
			requestTask = new RequestTask(this);
			// The delay is 0, so the task runs on the timer thread as soon as it is free; if
			// scheduling throws, the progress indicator is dismissed because no result message
			// will come.
			timer.schedule(requestTask, 0);
		} catch (Exception e) {
			activity.dismissProgress();
		}
		activity.setAnswerText((String)null);		
	}

	/**
	 * The aborted flag makes ResultHandler log an abort and skip normal handling. Cancelling the
	 * task stops it only if it has not started yet. Command type 4 is logged here, using the
	 * request source when one exists.
	 */
	public void cancelRequest() {
		handler.aborted = true;
		try {
			requestTask.cancel();
			if (SessionState.getInstance().request != null) {
				LogUploader.recordCommandType(activity, null, sessionTag, 4, null, SessionState.getInstance().request.getRequestSource());
			} else {
				LogUploader.recordCommandType(activity, null, sessionTag, 4, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the current SessionState response. A "native" tts field turns voice_broadcast off and
	 * sets tts_native; any other value clears tts_native. The voice_type and voice_force fields
	 * then choose the recognizer engine, and holidaymode and action are applied last.
	 */
	public void applyVoiceSettings() {
		Preferences prefs = new Preferences(activity);
		if (SessionState.getInstance().response != null && "native".equals(SessionState.getInstance().response.getFieldValue("tts"))) {
			boolean on = prefs.contains("voice_broadcast") ? prefs.getBoolean("voice_broadcast") : true;
			if (on) {
				prefs.putBoolean2("voice_broadcast", false);
			}
			prefs.putBoolean2("tts_native", true);
		} else {
			prefs.putBoolean2("tts_native", false); 
		}
		if (SessionState.getInstance().response != null) {
			String voiceType = SessionState.getInstance().response.getRootJson().optString("voice_type");
			String voiceForce = SessionState.getInstance().response.getRootJson().optString("voice_force");
			Logger.debug("voice", "voice switch " + voiceType + voiceForce);
			if (voiceType != null && voiceForce != null) {
				// Type "0" allows a custom engine and restores the last custom choice only if one
				// was stored.
				if ("0".equals(voiceType)) {
					prefs.putBoolean2("asr_allow_custom_sec", true);
					if (prefs.contains("asr_last_custom")) {
						prefs.putString2("asr_select_sec", prefs.getStringOrEmpty("asr_last_custom"));			
						activity.getAsrManager().setEngine(prefs.getStringOrEmpty("asr_last_custom"));
					}
				} else if ("3".equals(voiceType)) {
					if ("1".equals(voiceForce)) {
						prefs.putBoolean2("asr_allow_custom_sec", false);
						prefs.putString2("asr_select_sec", RecognizerFactory.sogouEngine);			
						activity.getAsrManager().setEngine(RecognizerFactory.sogouEngine);					
					} else {
						prefs.putBoolean2("asr_allow_custom_sec", true);						
						if (prefs.contains("asr_last_custom")) {
							prefs.putString2("asr_select_sec", prefs.getStringOrEmpty("asr_last_custom"));	
							activity.getAsrManager().setEngine(prefs.getStringOrEmpty("asr_last_custom"));
						} else {
							prefs.putString2("asr_select_sec", RecognizerFactory.sogouEngine);			
							activity.getAsrManager().setEngine(RecognizerFactory.sogouEngine);
						}
					}
				} else if ("4".equals(voiceType)) {
					if ("1".equals(voiceForce)) {
						prefs.putBoolean2("asr_allow_custom_sec", false);
						prefs.putString2("asr_select_sec", RecognizerFactory.sogouRooterEngine);			
						activity.getAsrManager().setEngine(RecognizerFactory.sogouRooterEngine);					
					} else {
						prefs.putBoolean2("asr_allow_custom_sec", true);						
						if (prefs.contains("asr_last_custom")) {
							prefs.putString2("asr_select_sec", prefs.getStringOrEmpty("asr_last_custom"));	
							activity.getAsrManager().setEngine(prefs.getStringOrEmpty("asr_last_custom"));
						} else {
							prefs.putString2("asr_select_sec", RecognizerFactory.sogouRooterEngine);			
							activity.getAsrManager().setEngine(RecognizerFactory.sogouRooterEngine);
						}
					}
				}
			}
		}
		
		if (SessionState.getInstance().response != null && SessionState.getInstance().response.getFieldValue("holidaymode") != null) {
			String holidayMode = SessionState.getInstance().response.getFieldValue("holidaymode");
			applyHolidayMode(activity, holidayMode);
		}	
		if (SessionState.getInstance().response != null && SessionState.getInstance().response.getRootJson() != null 
				&& SessionState.getInstance().response.getRootJson().optString("action") != null) {
			String action = SessionState.getInstance().response.getRootJson().optString("action");
			applyAction(activity, action);
		}
	}
}
