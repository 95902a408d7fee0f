/*
 * A tap on the voice button starts a recognizer whose AsrListener turns results into a
 * SpeechRequest, and a ResultTask handles that on a daemon Timer before handleMessage relaunches
 * MainActivity with action "locker". state becomes 1 on start, 2 on pause and 0 on stop, error or
 * handled result. While resumed it holds a dim screen wake lock and disables the keyguard. Two
 * buttons call the newest call-log number and the newest one that differs from it.
 */
package com.bramedor.yy.car;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.speech.VoiceRecognizer;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.util.Timer;

public class carStation extends Activity implements Handler.Callback,
		View.OnClickListener {

	Timer timer;
	ResultTask resultTask;
	Handler handler;
	CarAnimationController animator = null;
	Context hostContext;

	private PowerManager.WakeLock wakeLock;

	private String phoneNumber_left;
	private String phoneNumber_right;

	private String speechEngine;
	private VoiceRecognizer recognizer;

	SpeechRequest session;
	String lockSaid;
	String engineName;
	/**
	 * 0 after stop or reset, 1 after start, 2 after pause; VoiceCoverClickListener reads it to
	 * choose the next action.
	 */
	int state = 0;

	private KeyguardManager.KeyguardLock keyguard = null;

	private boolean isPendingPushMsg = false;

	/**
	 * The request id is the device id, an underscore and the current milliseconds. Music client
	 * state is 2 for repeat, 1 for shuffle, left unset when the player is neither, and 3 when
	 * there is no player or the lookup throws.
	 */
	final SpeechRequest buildRecord(final String text, String voiceEngine) {
		final String guid = MainActivity.getDeviceId(this);
		final SpeechRequest rec = new SpeechRequest(guid, 1, 0);
		rec.setInputString(text);
		rec.setQueryType(MainController.STATE_IDLE);
		rec.setIsVoice(1);
		rec.setVoiceEngine(voiceEngine);
		rec.setEid(DeviceInfo.getChannelId(this));
		rec.setImei(DeviceInfo.getDeviceId2(this));
		rec.setRequestId(guid + "_" + System.currentTimeMillis());
		rec.setRequestSource("Locker");
		try {
			MusicPlaybackService ms = MusicControlCenter.getInstance(this)
					.getPlayer();
			if (ms != null) {
				if (ms.isRepeat()) {
					rec.setMusicClientState(Integer.valueOf(2));
				} else if (ms.isShuffle()) {
					rec.setMusicClientState(Integer.valueOf(1));
				}
			} else {
				rec.setMusicClientState(Integer.valueOf(3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			rec.setMusicClientState(Integer.valueOf(3));
		}
		return rec;
	}

	/**
	 * A new recognizer and listener are obtained on each start, and a sogouRooterEngine default is
	 * replaced by sogouEngine before use.
	 */
	private void startRecognizer() {
		String voiceEngineDefault = RecognizerFactory
				.getDefaultEngine(new Preferences(this));
		if (RecognizerFactory.sogouRooterEngine.equals(voiceEngineDefault)) {
			voiceEngineDefault = RecognizerFactory.sogouEngine;
		}
		speechEngine = voiceEngineDefault;
		recognizer = RecognizerFactory.getInstance(this).getRecognizer(
				voiceEngineDefault, this);
		AsrListener listener = new AsrListener(this);
		recognizer.setListener(listener);
	}

	private void relaunchLocker() {
		launchLocker(lockSaid, engineName, this);
	}

	/**
	 * Needs a recognizer from an earlier start(); the field stays null until then.
	 */
	public void pause() {
		recognizer.stop();
		animator.showLoading();
		state = 2;
	}

	public void start(final Context context) {
		startRecognizer();
		recognizer.start2();
		animator.showProcessing();
		state = 1;
	}

	/**
	 * Passes the recognized text and engine as extras; the widget counter is incremented before
	 * its value is read into the intent.
	 */
	public void launchLocker(final String said, final String voiceEngine,
			final Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("locker");
		intent.putExtra("lock_said", said);
		intent.putExtra("voice_engine", voiceEngine);
		Widget_PhoneActivity.incrementWidgetCount();
		intent.putExtra("widget_count", Widget_PhoneActivity.getWidgetCount());
		context.startActivity(intent);
	}

	public void stop() {
		recognizer.dismiss();
		animator.hideAll();
		state = 0;
	}

	/**
	 * Runs on the main thread because the handler was created in onCreate; ResultTask posts 0 from
	 * the timer thread so the views are changed only here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			resultTask = null;
			animator.hideAll();
			state = 0;
			// Reuses the text and engine stored by AsrListener.onResult.
			relaunchLocker();
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_left_button:
			if (phoneNumber_left != null) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber_left)));
			}
			break;
		case R.id.bottom_right_button:
			if (phoneNumber_right != null) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber_right)));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before CarAnimationController looks up its views.
		setContentView(R.layout.car_station_main);
		OfflineNLP.init(getApplicationContext());
		animator = new CarAnimationController(this);
		hostContext = this;
		timer = new Timer(true);
		handler = new Handler(this);
		ImageButton button = (ImageButton) findViewById(R.id.voice_cover_mac);
		button.setOnClickListener(new VoiceCoverClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock and keyguard lock are created once and shared with onResume, which
		// acquires and disables what this method releases and re-enables.
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "CarVoice");
		}
		wakeLock.release();
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (null == keyguard) {
			keyguard = mKeyguardManager.newKeyguardLock("keyguard");
		}
		keyguard.reenableKeyguard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (wakeLock == null) {
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "CarVoice");
		}
		wakeLock.acquire();
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (null == keyguard) {
			keyguard = mKeyguardManager.newKeyguardLock("keyguard");
		}
		keyguard.disableKeyguard();

		ContentResolver resolver = getContentResolver();
		TextView recentTv1 = (TextView) findViewById(R.id.bottom_left_text);
		TextView recentTv2 = (TextView) findViewById(R.id.bottom_right_text);
		LinearLayout button1 = (LinearLayout) findViewById(R.id.bottom_left_button);
		LinearLayout button2 = (LinearLayout) findViewById(R.id.bottom_right_button);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		String firstPhoneNumber = null;
		// Newest calls first, reading the number and cached name.
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[] {
				CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME }, null, null,
				"date desc");
		// An empty call log leaves both buttons' numbers and labels unchanged.
		if (cursor.moveToFirst()) {
			phoneNumber_left = cursor.getString(0);
			String compactName = cursor.getString(1);
			if (compactName != null) {
				recentTv1.setText(compactName);
			} else {
				recentTv1.setText(phoneNumber_left);
			}
			firstPhoneNumber = phoneNumber_left;
		}
		// Show the most recent number that differs from the first one
		while (cursor.moveToNext()) {
			// Each row overwrites the right button until one differs from the left number.
			// Example: numbers A, A, B give left A and right B; A, A give right A; a single row
			// leaves the right side as it was.
			phoneNumber_right = cursor.getString(0);
			String compactName = cursor.getString(1);
			if (compactName != null) {
				recentTv2.setText(compactName);
			} else {
				recentTv2.setText(phoneNumber_right);
			}
			if (firstPhoneNumber.equals(phoneNumber_right)) {
			} else {
				break;
			}
		}
		cursor.close();
	}

}
