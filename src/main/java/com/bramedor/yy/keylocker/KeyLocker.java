/*
 * Runs a lock-screen activity over the keyguard that combines a clock, a power panel, missed call
 * and SMS counters, a local music bar and a voice assistant with small result cards. A voice
 * request ends when the handler delivers message 0 to handleMessage. handleNlpResponse then reads
 * the shared SessionState response and does one of four things: shows a LockerCard in
 * miniVrLayout, drives the music player, shows a hint, or asks the user to unlock through
 * unlockWithCallback. The unlock path first lets hasUnlockMethod refresh unlockType. It then
 * either slides the unlock view in and hides the clock, or runs the callback at once when no lock
 * method exists. onCreate must run first, because it builds every view field, musicControlCenter,
 * unlockHelper and the handler that the other methods use.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.core.message.MessageManager;
import com.bramedor.yy.keylocker.minivr.LockerCard;
import com.bramedor.yy.keylocker.minivr.MiniVRFactory;
import com.bramedor.yy.keylocker.musiccontrol.ArtworkHandler;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.keylocker.musiccontrol.TrackInfo;
import com.bramedor.yy.keylocker.musiccontrol.TrackListener;
import com.bramedor.yy.keylocker.unlock.LockType;
import com.bramedor.yy.keylocker.unlock.LockTypeResolver;
import com.bramedor.yy.keylocker.unlock.UnlockCallback;
import com.bramedor.yy.keylocker.unlock.UnlockHelper;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.speech.SogouSpeechManager;
import com.bramedor.speech.VoiceRecognizer;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.ArtworkRequest;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.util.WallpaperLoader;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.util.List;
import java.util.Objects;
import java.util.Timer;

/**
 * Acts as its own Handler callback, click listener, sensor listener and music track listener, so
 * all of these callbacks arrive on this activity's fields.
 */
public class KeyLocker extends Activity implements SensorEventListener, Handler.Callback, View.OnClickListener, TrackListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
	 * after destruction.
	 */
	private static KeyLocker instance = null;
	private KeyLockClockView clockView;
	private KeyLockUnCall unCallView;
	private KeyLockUnSms unSmsView;
	private KeyLockPowerLayout powerLayout;

	/**
	 * Set by cancelRequest when a request is pending. handleMessage case 0 consumes it and resets
	 * it, showing a cancellation hint instead of processing the response.
	 */
	private boolean requestCancelled = false;

	private TextView dividerText;

	private UnlockSoundPlayer soundPlayer;

	/**
	 * 1 from onStart until onStop or exitLocker, which both reset it to 0.
	 */
	public static int lockerShowing = 0;
	
	Timer timer;

	LinearLayout unlockLayout;
	protected View musicControlLayout;
	protected View artworkLayout;
	protected ImageButton artworkButton;
	protected ImageButton playPauseButton;
	protected ImageButton previousButton;
	protected ImageButton nextButton;
	protected TextView titleView;
	protected TextView artistView;
	protected LinearLayout musicTextLayout;

	protected DisplayImageOptions displayOptions;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	RelativeLayout controlLayout;
	
	RelativeLayout clockMusicLayout;
	private RelativeLayout backgroundLayout;
	private RelativeLayout firstBgLayout;
	private ImageView firstSayButton;
	private ImageView firstSayIntro;
	private ImageView closeIntro;
	private ImageView lockIntro;
	private ImageView soundIntro;
	private ImageView soundSayIntro;
	private ImageView smallLockIntro;

	/**
	 * The logging in tryShowMiniVr and in the offline branch of handleNlpResponse reads this
	 * record's request id and timings, so it must be set before a response with results arrives.
	 */
	SpeechRequest currentRecord;
	
	String sessionTag;
	String sessionKey;

	/**
	 * Guards hideHintError so only one fade-out runs at a time. showHint resets it to false so the
	 * next hint can fade again.
	 */
	boolean hintShowing = false;
	
	/**
	 * Proximity result from onSensorChanged; onResume resets it to false.
	 */
	private boolean nearSensor = false;
	private VoiceRecognizer speechSession;
	private String voiceEngine;
	private UnlockHelper unlockHelper;

	/**
	 * Cached by hasUnlockMethod and read by showUnlockView, so the unlock view is built from the
	 * result of the latest hasUnlockMethod call.
	 */
	private LockType unlockType = LockType.Unknown;

	/**
	 * Unlock slide speed in pixels per millisecond; 0 means getAnimSpeed has not computed it yet.
	 */
	private float animSpeed = 0;

	/**
	 * The card now shown in miniVrLayout; set by showMiniVr and cleared by resetMiniVr.
	 */
	private LockerCard currentCard;

	unLockView unlockView;

	/**
	 * Daemon timer created lazily by scheduleTimer.
	 */
	private Timer introTimer;

	MusicControlCenter musicControlCenter;
	protected ArtworkHandler musicArtworkHelper;

	private Configuration configuration;

	/**
	 * true represents clock view disable
	 */
	boolean clockHidden = false;

	/**
	 * Builds a voice request tagged as coming from "Locker", with device, channel and IMEI ids.
	 * The request id joins the device id and the current millis, e.g. "abc" at 12345 ms gives
	 * "abc_12345". Music client state is 3 when there is no player or the lookup throws, 2 when
	 * repeat is on, and 1 when only shuffle is on. Repeat is tested first, so a player with both
	 * set reports 2; with neither set the constructor's value stays.
	 */
	SpeechRequest buildRecord(String result, String engine) {
		String deviceId = MainActivity.getDeviceId(this);
		SpeechRequest req = new SpeechRequest(deviceId, 1, 0);
		req.setInputString(result);
		req.setQueryType(MainController.STATE_IDLE);
		req.setIsVoice(1);
		req.setVoiceEngine(engine);
		Context context = this;
		req.setEid(DeviceInfo.getChannelId(context));
		req.setImei(DeviceInfo.getDeviceId2(context));
		String requestId = deviceId + "_" + System.currentTimeMillis();
		req.setRequestId(requestId);
		req.setRequestSource("Locker");

		try {
			MusicPlaybackService player = MusicControlCenter.getInstance(this).getPlayer();
			if (player == null) {
				req.setMusicClientState(3);
			} else if (player.isRepeat()) {
				req.setMusicClientState(2);
			} else if (player.isShuffle()) {
				req.setMusicClientState(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			req.setMusicClientState(3);
		}
		return req;
	}

	public static KeyLocker getInstance() {
		return instance;
    }

	/**
	 * Hides both hint areas, then fills the charging or the normal one according to
	 * powerLayout.isCharging, so only one is ever visible. The chosen area must be a TextView for
	 * the cast. Resetting hintShowing lets a later hideHintError fade this hint out. The appear
	 * animation's DelayedHideListener takes care of hiding it afterwards.
	 */
	void showHint(String string) {
		hintShowing = false;
		View hintLayout = null;
		findViewById(R.id.locker_hint_area).setVisibility(View.GONE);
		findViewById(R.id.locker_hint_area_charging).setVisibility(View.GONE);
		if (powerLayout.isCharging()) {
			hintLayout = findViewById(R.id.locker_hint_area_charging);
		} else {
			hintLayout = findViewById(R.id.locker_hint_area);
		}
		findViewById(R.id.locker_hint_error).setVisibility(View.VISIBLE);
		((TextView) hintLayout).setText(string);
		Animation animation = AnimationUtils.loadAnimation(KeyLocker.this, R.anim.mini_vr_appear);
		animation.setAnimationListener(new DelayedHideListener(this, hintLayout));
		hintLayout.startAnimation(animation);
		hintLayout.setVisibility(View.VISIBLE);
	}



	/**
	 * Does nothing for a null callback. When a lock method exists (changed is true), it shows the
	 * unlock UI and runs the callback only after the user unlocks. Otherwise it runs the callback
	 * immediately.
	 */
	void handleUnlockResult(boolean changed, UnlockCallback cb) {
		if (cb != null) {
			if (changed) {
				showUnlockView(cb);
			} else {
				cb.onUnlocked();
			}
		}
	}
	
	/**
	 * The factory returns null when the response has no card; this returns false, and the caller
	 * falls back to the unlock path. On success it logs the command and the request result, shows
	 * the card and gives up audio focus. It needs currentRecord to be non-null.
	 */
	private boolean tryShowMiniVr(Json2Response result2) {
		boolean shown = false;
		LockerCard card = MiniVRFactory.getInstance().createPage(this, result2);
		if (card == null) {
			return false;
		}
		// tongji
		LogUploader.recordCommandType(this, result2, sessionKey, currentRecord.getRequestId(),
				currentRecord.startTimeMs, currentRecord.endTimeMs);
		LogUploader.recordRequestResult(this, currentRecord, result2, SessionState.getInstance().startTime);
		showMiniVr(card);
		musicControlCenter.abandonAudioFocus();
		shown = true;
		return shown;
	}

	
	/**
	 * hasUnlockMethod is called here so unlockType is fresh before showUnlockView builds the view
	 * from it.
	 */
	private void unlockWithCallback(final UnlockCallback cb) {
		boolean hasMethod = hasUnlockMethod();
		handleUnlockResult(hasMethod, cb);
	}

	/**
	 * Hides the control panel and replaces the unlock container's content with a view built for
	 * the current unlockType, with UnlockResultListener wired to the callback. It then slides the
	 * container up from one own-height below to its place over 500 ms; that is the same 500 ms
	 * getAnimSpeed uses, so the card in animateMiniVrIn moves at the same pace. The clock is
	 * hidden at the same time.
	 */
	void showUnlockView(UnlockCallback unlockCb) {
		controlLayout.setVisibility(View.GONE);
		unlockLayout.removeAllViews();
		UnlockResultListener l = new UnlockResultListener(this, unlockCb);
		View view = LockTypeResolver.createUnlockView(KeyLocker.this, unlockType, configuration, unlockHelper, l);
		unlockView.dismiss(true);
		unlockLayout.addView(view);
		unlockLayout.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(0);
		translateAnimation.setFillAfter(false);
		translateAnimation.setAnimationListener(new ClockOutListener(this));
		unlockLayout.startAnimation(translateAnimation);
		hideClockView();
	}

	/**
	 * Acts only when exactly one card is shown. The card is placed with a bottom margin of
	 * currentY and starts translated down by mvup, so it appears at its resting stopY and rises to
	 * currentY. The duration is chosen so it moves at the unlock slide's speed, and the start
	 * offset makes it finish at 480 ms. Example at 1 px per dp: unlock distance 400 gives currentY
	 * 280; not charging, stopY is 56, so mvup is 224. Speed is 0.8, duration 280 ms, offset 200
	 * ms. It then opens the unlock view with the callback.
	 */
	private void animateMiniVrIn(UnlockCallback cb) {
		if (miniVrLayout != null && miniVrLayout.getChildCount() == 1) {
			View v = miniVrLayout.getChildAt(0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			int stopY;
			if (powerLayout.isCharging()) {
				stopY = DisplayHelper.dpToPx(72);
			} else {
				stopY = DisplayHelper.dpToPx(56);
			}
			int currentY = LockTypeResolver.getUnlockDistance(KeyLocker.this) + DisplayHelper.dpToPx(6) - DisplayHelper.dpToPx(126);
			int mvup = currentY - stopY;
			params.setMargins(0, 0, 0, currentY);
			v.setLayoutParams(params);
			TranslateAnimation ani = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, mvup, Animation.ABSOLUTE, 0);
			int maxY = (int) (Math.abs(mvup) / getAnimSpeed());
			ani.setDuration(maxY);
			ani.setInterpolator(new LinearInterpolator());
			ani.setStartOffset(500 - 20 - maxY);
			v.setAnimation(ani);
			ani.start();
			handleUnlockResult(true, cb);
		}
	}

	/**
	 * True keeps the power panel locked while a card that cannot be unlocked is shown.
	 */
	private void setPowerMode(boolean powermode) {
		powerLayout.setLocked(powermode);
	}

	/**
	 * Fetches the recognizer for sogouEngine, cast to SogouSpeechManager, and calls
	 * initModel(false) on it.
	 */
	private void disableSpeech() {
		SogouSpeechManager m = (SogouSpeechManager) RecognizerFactory.getInstance(getApplicationContext())
				.getRecognizer(RecognizerFactory.sogouEngine, null);
		m.initModel(false);
	}

	/**
	 * Returns early when the error container is already gone or a fade is already running.
	 * Otherwise it fades whichever hint area is shown, preferring the charging one when visible,
	 * over 100 ms. HintErrorAnimationListener handles the end of the fade.
	 */
	final void hideHintError() {
		if (findViewById(R.id.locker_hint_error).getVisibility() == View.GONE) {
			return;
		}
		if (hintShowing) {
			return;
		}
		hintShowing = true;
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(100);
		animation.setAnimationListener(new HintErrorAnimationListener(this));
		View view;
		if (findViewById(R.id.locker_hint_area_charging).getVisibility() == View.VISIBLE) {
			view = findViewById(R.id.locker_hint_area_charging);
		} else {
			view = findViewById(R.id.locker_hint_area);
		}
		view.startAnimation(animation);
	}

	/**
	 * Shown once per install: the preference flag is written after the first display. The extra
	 * bottom piece appears only while charging.
	 */
	final void showMiniVrIntro() {
		Preferences p = new Preferences(getApplicationContext());
		if (!p.getBoolean("HAS_SHOW_MINI_VR_INTRO")) {
			findViewById(R.id.mini_vr_phone_intro).setVisibility(View.VISIBLE);
			if (powerLayout.isCharging()) {
				findViewById(R.id.mini_vr_phone_intro_bottom4Uncharging).setVisibility(View.VISIBLE);
			}
			p.putBoolean2("HAS_SHOW_MINI_VR_INTRO", true);
		}

	}

	/**
	 * Posts ClearViewsRunnable to the handler, so the card views are cleared on the main thread
	 * after the current call returns, once the exit animation has been set up.
	 */
	private void refreshLayout() {
		handler.post(new ClearViewsRunnable(this));
	}

	/**
	 * clockHidden turns true as soon as the hide animation starts, not when it ends.
	 */
	private void hideClockView() {
		Animation animation = AnimationUtils.loadAnimation(KeyLocker.this, R.anim.clock_view_out);
		clockMusicLayout.setAnimation(animation);
		clockHidden = true;
		animation.setAnimationListener(new HideHintAnimationListener(this));
		animation.start();

	}
	
	/**
	 * Reads the response left in SessionState. For cmd ids 18101 or 18301 it first dispatches the
	 * request and caps music items at 30, ignoring errors. Empty final results branch on network
	 * type: any nonzero type clears the response and goes to unlock with RestartUnlockCallback.
	 * Type 0 shows the offline hint and logs instead. The routing that follows uses
	 * SessionState.code, which is separate from the cmd id: non-music codes try a card and
	 * otherwise fall back to ReverifyUnlockCallback. A null response goes to unlock with
	 * RetryUnlockCallback.
	 */
	private void handleNlpResponse() {
		Json2Response result2 = SessionState.getInstance().response;
		if (result2 != null) {
			if (result2.getCmdId() == 18101 || result2.getCmdId() == 18301) {
				try {
					new RequestDispatcher().dispatchByCode(true);
					MusicState.getInstance().setMaxItems(30);
				} catch (Exception e) {
				}
			}
			int code = SessionState.getInstance().code;
			if (result2.getFinalResults() == null || result2.getFinalResults().length() == 0) {
				if (NetworkUtils.getNetworkType2(this) != 0) {
					SessionState.getInstance().response = null;
					unlockWithCallback(new RestartUnlockCallback(this));
				} else {
					musicControlCenter.abandonAudioFocus();
					String reject_type = result2.getFieldValue("reject_type");
					SessionState.getInstance().putParam("nlp_err", reject_type);
					showHint("断网了，小助手只能为您打电话/发短信/打开应用");
					LogUploader.recordCommandType(this, result2, sessionKey, currentRecord.getRequestId(),
							currentRecord.startTimeMs, currentRecord.endTimeMs);
					LogUploader.recordAsrResult(this, sessionTag, "l", "", new Integer(Integer.MAX_VALUE).toString());
				}
				return;
			}
			if (code != 18101 && code != 18301) {
				if (tryShowMiniVr(result2)) {
					Logger.debug("nlp", "keylock after response, show mini VR");
				} else {
					unlockWithCallback(new ReverifyUnlockCallback(this));
				}
			} else {
				try {
					boolean active = MusicState.getInstance().isLoading();
					// Code 18101 while music is loading is a transport command taken from the
					// offset. Values 1, 2 and 5 act even when muted; 4 and 3 act only when the
					// player is not muted. Other values do nothing.
					if (code == 18101 && active) {
						int cmdType = MusicState.getInstance().getOffset();
						MusicPlaybackService player = musicControlCenter.getPlayer();
						if (player != null) {
							if (cmdType == 1) {
								showHint("上一首");
								player.next();
							} else if (cmdType == 2) {
								showHint("下一首");
								player.setAutoPlay(true);
								player.stop();
							} else if (cmdType == 5) {
								showHint("关闭音乐播放");
								musicControlCenter.release();
								musicControlLayout.setVisibility(View.GONE);
							} else if (!player.isMuted()) {
								if (cmdType == 4) {
									showHint("继续");
									if (player.isRepeat()) {
										player.play();
									}
									player.setCrossfade(false);
								} else if (cmdType == 3) {
									showHint("暂停");
									if (!player.isMuted()) {
										player.pause();
									}
									player.setCrossfade(true);
								}
							}
						}
					} else {
						// Any other music result starts new playback. It counts the cursor rows
						// plus the list entries: 3 rows and 2 songs give 5 and start the player,
						// while 0 hides the bar and shows the not-found hint.
						musicControlCenter.release();
						MusicCursorWrapper c = MusicState.getInstance().getMainPanel();
						List list = MusicState.getInstance().getSongs();
						int size = 0;
						try {
							if (c != null) {
								size += c.getCount();
							}
							if (list != null && list.size() > 0) {
								size += list.size();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (size < 1) {
							musicControlLayout.setVisibility(View.GONE);
							musicControlCenter.abandonAudioFocus();
							showHint("对不起，没有找到您说的歌曲。");
						} else {
							showHint("开始播放音乐");
							MusicPlayer mpb = new MusicPlayer(this, c, list,
									true,
									0);
							musicControlCenter.host = mpb;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			unlockWithCallback(new RetryUnlockCallback(this));
		}
	}

	private void loadWallpaper() {
		WallpaperLoader.showWallpaper(this, (ImageView) findViewById(R.id.wallpaper));
	}

	/**
	 * Treats sogouRooterEngine as sogouEngine, so both use the same recognizer and label. It
	 * creates a fresh recognizer with KeyLockerSpeechListener on each call, so restartServices
	 * replaces the previous speechSession.
	 */
	private void initVoiceEngine() {
		String engine = RecognizerFactory.getDefaultEngine(new Preferences(this));
		if (RecognizerFactory.sogouRooterEngine.equals(engine)) {
			engine = RecognizerFactory.sogouEngine;
		}
		if (RecognizerFactory.sogouEngine.equals(engine)) {
			TextView tx = (TextView) findViewById(R.id.locker_sound_text2);
			tx.setText("搜狗  ");
		}
		voiceEngine = engine;
		speechSession = RecognizerFactory.getInstance(this).getRecognizer(engine, this);
		KeyLockerSpeechListener listener = new KeyLockerSpeechListener(this);
		speechSession.setListener(listener);
	}

	/**
	 * Codes: 0 leaves the locker, 1 opens messaging, 2 opens the dialer, 3 opens the camera and 4
	 * opens MainActivity. Each finishes the activity and plays the unlock sound when the
	 * preference allows it (default true). Launch failures for 1 to 3 are swallowed so the locker
	 * still closes; code 4 is not wrapped. Any other code does nothing.
	 */
	public void performUnlockAction(int cmdType) {
		Preferences p = new Preferences(this);
		boolean playSound = p.getBoolean("key_locker_unlock_sound", true);
		switch (cmdType) {
		case 0:
			exitLocker(this);
			finish();
			if (playSound) {
				soundPlayer.playUnlockSound();
			}
			break;
		case 1:
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setData(Uri.parse("content://mms-sms/"));
				startActivity(intent);
			} catch (Exception e) {
			}
			finish();
			if (playSound) {
				soundPlayer.playUnlockSound();
			}
			break;
		case 2:
			try {
				Uri uri = Uri.parse("tel:");
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				// 打开电话拨号器界面
				startActivity(it);

			} catch (Exception e) {
			}
			finish();
			if (playSound) {
				soundPlayer.playUnlockSound();
			}
			break;
		case 3:
			try {
				startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
			} catch (Exception e) {
			}
			finish();
			if (playSound) {
				soundPlayer.playUnlockSound();
			}
			break;
		case 4:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			if (playSound) {
				soundPlayer.playUnlockSound();
			}
			break;
		}
	}

	
	/**
	 * Order matters: audio focus first, then a new recognizer must exist before start2, then
	 * unlockView is notified.
	 */
	public void restartServices(Context context) {
		MusicControlCenter.getInstance(context).requestAudioFocus();
		initVoiceEngine();
		speechSession.start2();
		unlockView.onCallStarted();
	}

	/**
	 * Only message 0 is handled. pendingRequest is cleared and the unlock view slides back before
	 * the cancel check, so both happen on a cancel too. Every message returns true, so all are
	 * treated as consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// the pending request has finished or was cancelled
			pendingRequest = null;
			unlockView.slideBack();
			if (requestCancelled) {
				requestCancelled = false;
				musicControlCenter.abandonAudioFocus();
				showHint("请求已取消！");
				break;
			}
			handleNlpResponse();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Replaces any previous card. The power panel locks when no lock method exists or the card is
	 * not unlockable. The bottom margin is 72 dp while charging and 56 dp otherwise, matching
	 * setMiniVrBottom. The card is shown with no delay, and only non-unlockable cards that hide
	 * the clock hide it here; resetMiniVr brings it back for that same case.
	 */
	public void showMiniVr(LockerCard card) {
		boolean charging = powerLayout.isCharging();
		miniVrLayout.removeAllViews();
		if (!hasUnlockMethod() || !card.isUnlockable()) {
			setPowerMode(true);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0,
				charging ? DisplayHelper.dpToPx(72) : DisplayHelper.dpToPx(56));
		miniVrLayout.addView(card.getView(), params);
		currentCard = card;
		long speed = 0;
		card.show(speed);
		if (!card.isUnlockable() && card.hidesClock()) {
			hideClockView();
		}
	}

	/**
	 * Picks one of four layouts from blank title and artist. When both are blank, a centred status
	 * line is shown with the artist and divider hidden. When only one is blank, a placeholder
	 * fills it in. Album art is requested by sending message 4 with an ArtworkRequest to the
	 * artwork handler. The music bar is only ever made visible here, when a player exists and is
	 * playing; it is never hidden.
	 */
	@Override
	public void onTrackChanged(TrackInfo info) {
		String title = info.getTitle();
		String artist = info.getArtist();
		if (StringUtils.isBlank(title) && StringUtils.isBlank(artist)) {
			if (!musicControlCenter.isMusicActive()) {
				titleView.setText("暂停");
				titleView.setGravity(Gravity.CENTER);
				artistView.setText("");
				dividerText.setVisibility(View.GONE);
				artistView.setVisibility(View.GONE);
			} else {
				titleView.setText("正在播放");
				titleView.setGravity(Gravity.CENTER);
				artistView.setText("");
				dividerText.setVisibility(View.GONE);
				artistView.setVisibility(View.GONE);
			}
		} else if (!StringUtils.isBlank(title) && StringUtils.isBlank(artist)) {
			titleView.setText(title);
			artistView.setText("暂无");
			titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			dividerText.setVisibility(View.VISIBLE);
			artistView.setVisibility(View.VISIBLE);
		} else if (StringUtils.isBlank(title) && !StringUtils.isBlank(artist)) {
			titleView.setText("暂无");
			artistView.setText(artist);
			titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			dividerText.setVisibility(View.VISIBLE);
			artistView.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(title);
			artistView.setText(artist);
			titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			dividerText.setVisibility(View.VISIBLE);
			artistView.setVisibility(View.VISIBLE);
		}
		if (info.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.play);
		} else {
			playPauseButton.setImageResource(R.drawable.pause);
		}
		ArtworkRequest request = new ArtworkRequest(info.getPosition(), info.getDuration(), info.getAlbum());
		Message msg = musicArtworkHelper.obtainMessage(4, request);
		msg.sendToTarget();
		try {
			MusicPlaybackService player = musicControlCenter.getPlayer();
			if (player != null) {
				if (musicControlCenter.isPlaying()) {
					musicControlLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the callback to the handler so it runs on the main thread after the current call
	 * returns.
	 */
	public void postUnlockResult(UnlockCallback cb) {
		handler.post(new UnlockActionRunnable(this, cb));
	}

	RelativeLayout miniVrLayout;

	Handler handler;
	/**
	 * Cleared in handleMessage when a request ends; cancelRequest cancels it.
	 */
	ResetLockTimerTask pendingRequest;

	/**
	 * Starts MainActivity from the given context with action "locker", the spoken text, the engine
	 * and the widget count after it is incremented.
	 */
	public void goMain(final String said, final String engine,
			final Context context) {
		System.out.println("go main text:"+said);
		Intent i = new Intent(context, MainActivity.class);
		i.setAction("locker");
		i.putExtra("lock_said", said);
		i.putExtra("voice_engine", engine);
		Widget_PhoneActivity.incrementWidgetCount();
		i.putExtra("widget_count", Widget_PhoneActivity.getWidgetCount());

		context.startActivity(i);
	}

	/**
	 * Same margins as showMiniVr: 72 dp when bottom is true, 56 dp otherwise. It only acts when
	 * exactly one card is shown.
	 */
	public void setMiniVrBottom(boolean bottom) {
		if (miniVrLayout != null && miniVrLayout.getChildCount() == 1) {
			View v = miniVrLayout.getChildAt(0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(0, 0, 0, bottom ? DisplayHelper.dpToPx(72) : DisplayHelper.dpToPx(56));
			v.setLayoutParams(params);
		}
	}

	/**
	 * Reverses showUnlockView by sliding the container down by its own height over 500 ms. It does
	 * nothing when the container is not visible. The clock starts showing in parallel, and
	 * ShowPanelAnimationListener handles the end of the slide.
	 */
	public void hideUnlockLayout() {
		if (unlockLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(0);
		translateAnimation.setFillAfter(false);
		translateAnimation.setAnimationListener(new ShowPanelAnimationListener(this));
		unlockLayout.startAnimation(translateAnimation);
		showClockView();
	}

	/**
	 * The position goes into KeyLockerCallback, which runs after unlock or immediately when no
	 * lock method exists; onClick passes 4.
	 */
	public void launchAfterUnlock(int launcheFilePosition) {
		KeyLockerCallback cb = new KeyLockerCallback(this, launcheFilePosition);
		unlockWithCallback(cb);
	}

	public void exitLocker(Context context) {
		lockerShowing = 0;
		finish();
	}

	/**
	 * Always hides the intro first. With no card views, it restores the music bar according to
	 * whether music is stopped. Otherwise it picks the card's exit animation, using
	 * getExitAnimation(true) only when a lock method exists and the card is unlockable. The
	 * animated path posts the view clearing and shows the clock again for non-unlockable
	 * clock-hiding cards. The instant path clears animations, posts the clearing and unlocks the
	 * power panel. currentCard is dropped in both paths.
	 */
	public void resetMiniVr(boolean animated) {
		findViewById(R.id.mini_vr_phone_intro).setVisibility(View.GONE);
		if (miniVrLayout != null) {
			if (currentCard != null) {
				currentCard.onDismiss();
			}
			if (miniVrLayout != null && miniVrLayout.getChildCount() == 0) {
				if (!musicControlCenter.isStopped()) {
					musicControlLayout.setVisibility(View.VISIBLE);
				} else {
					musicControlLayout.setVisibility(View.GONE);
				}

			} else {
				boolean unlockable = false;
				boolean swipeable = false;
				Animation ani = null;
				if (currentCard != null) {
					unlockable = currentCard.isUnlockable();
					swipeable = currentCard.hidesClock();
					boolean hasUnlock = hasUnlockMethod();
					if (!hasUnlock || !unlockable) {
						ani = currentCard.getExitAnimation(false);
					} else {
						ani = currentCard.getExitAnimation(true);
					}
				}
				if (animated && ani != null) {
					for (int i = 0; i < miniVrLayout.getChildCount(); i++) {
						miniVrLayout.getChildAt(i).setAnimation(ani);
						ani.setAnimationListener(new LockerAnimationListener(this));
						refreshLayout();
						ani.start();
						if (!unlockable && swipeable) {
							showClockView();
						}
					}
				} else {
					for (int i = 0; i < miniVrLayout.getChildCount(); i++) {
						miniVrLayout.getChildAt(i).clearAnimation();
					}
					refreshLayout();
					setPowerMode(false);
				}
				currentCard = null;
			}
		}

	}

	public void pauseVoice() {
		speechSession.stop();
		unlockView.startSoundLoading();
	}

	public void setMiniVrImage(int resId) {
		ImageView iv = (ImageView) findViewById(R.id.mini_vr_phone_intro);
		iv.setImageResource(resId);
	}

	/**
	 * Creates the daemon timer on first use; the IdleTimerTask runs at once, and only when the
	 * flag is true. onStop passes true.
	 */
	public void scheduleTimer(boolean cancel) {
		if (introTimer == null) {
			introTimer = new Timer(true);
		}
		if (cancel) {
			introTimer.schedule(new IdleTimerTask(this), 0);
		}
	}

	/**
	 * Differs from dismissLocker only in calling slideBack on the unlock view rather than
	 * dismiss(false); both stop speech and give up audio focus.
	 */
	public void onPauseLocker() {
		if (speechSession != null) {
			speechSession.dismiss();
		}
		MusicControlCenter.getInstance(this).abandonAudioFocus();
		unlockView.slideBack();
	}

	public void dismissLocker() {
		if (speechSession != null) {
			speechSession.dismiss();
		}
		MusicControlCenter.getInstance(this).abandonAudioFocus();
		unlockView.dismiss(false);
	}

	/**
	 * Updates unlockType as a side effect; any resolved type other than Unknown counts as a lock
	 * method.
	 */
	public boolean hasUnlockMethod() {
		unlockType = LockTypeResolver.resolve(unlockHelper);
		return unlockType != LockType.Unknown;
	}

	/**
	 * Computed once from the unlock distance over 500 ms, e.g. 400 px gives 0.8 px/ms. A zero
	 * distance leaves the cache at 0, so it is recomputed on each call.
	 */
	public float getAnimSpeed() {
		if (animSpeed != 0) {
			return animSpeed;
		}
		int distance = LockTypeResolver.getUnlockDistance(KeyLocker.this);
		int time = 500;
		animSpeed = (float) distance / time;
		return animSpeed;
	}

	public boolean isClockHidden() {
		return clockHidden;
	}

	/**
	 * Clears any running hide animation first so it cannot finish after the show starts.
	 */
	public void showClockView() {
		clockMusicLayout.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.clock_view_in);
		clockMusicLayout.startAnimation(animation);
		clockMusicLayout.setAnimation(animation);
		animation.setAnimationListener(new ShowHintAnimationListener(this));
		animation.start();
	}
	
	
	public RelativeLayout getClockLayout(){
		return clockMusicLayout;
	}

	/**
	 * The flag records whether a request was pending, so the following message 0 reports a
	 * cancellation instead of a response; exceptions from cancel are printed.
	 */
	public void cancelRequest() {
		if (pendingRequest != null) {
			requestCancelled = true;
		} else {
			requestCancelled = false;
		}
		try {
			pendingRequest.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * The artwork and text areas unlock and then launch with position 4. Play/pause sends code 1
	 * when music is playing and 0 otherwise; previous sends 3 and next sends 2.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.music_artwork_linearlayout:
			launchAfterUnlock(4);
			break;
		case R.id.music_text_linearlayout:
			launchAfterUnlock(4);
			break;
		case R.id.previous:
			musicControlCenter.controlLocalMusic(3);
			break;
		case R.id.play_pause:
			if (musicControlCenter.isPlaying()) {
				musicControlCenter.controlLocalMusic(1);
			} else {
				musicControlCenter.controlLocalMusic(0);
			}
			break;
		case R.id.next:
			musicControlCenter.controlLocalMusic(2);
			break;
		default: break;
		}
	}

	/**
	 * Window features and keyguard flags are set before setContentView, so the activity shows
	 * above the lock screen; full screen is added only when the preference asks for it. The
	 * handler is built with this activity as its callback, which routes its messages to
	 * handleMessage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		Preferences pref = new Preferences(this);
		if (pref.getBoolean("key_locker_hide_notification_bar")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.keylocker);
		if (SessionState.getInstance().context == null) {
			SessionState.getInstance().context = getApplicationContext();
		}
		
		displayOptions = ImageOptionsFactory.create();
		
		handler = new Handler(this);
		timer = new Timer(true);

		instance = this;

		loadWallpaper();
		miniVrLayout = (RelativeLayout) findViewById(R.id.keylocker_minivr_rl);
		clockView = (KeyLockClockView) findViewById(R.id.keylocker_clock);
		powerLayout = (KeyLockPowerLayout) findViewById(R.id.keylocker_power_layout);
		RelativeLayout gatherLayout = (RelativeLayout) findViewById(R.id.keylocker_power_rl);

		unCallView = (KeyLockUnCall) findViewById(R.id.keylock_uncall_layout);
		unSmsView = (KeyLockUnSms) findViewById(R.id.keylock_unsms_layout);
		clockMusicLayout = (RelativeLayout) findViewById(R.id.keylocker_clock_and_music_rl);
		backgroundLayout = (RelativeLayout) findViewById(R.id.locker_bg);
		firstBgLayout = (RelativeLayout) findViewById(R.id.locker_first_bg);
		
		firstSayButton = (ImageView) findViewById(R.id.first_say_button);
		firstSayIntro = (ImageView) findViewById(R.id.first_say_intro);
		imageLoader.displayImage("drawable://2130837804", firstSayIntro);
		closeIntro = (ImageView) findViewById(R.id.close_intro);
		imageLoader.displayImage("drawable://2130837728", closeIntro);
		soundIntro = (ImageView) findViewById(R.id.sound_intro);
		imageLoader.displayImage("drawable://2130838526", soundIntro);
		lockIntro = (ImageView) findViewById(R.id.lock_intro);
		imageLoader.displayImage("drawable://2130838122", lockIntro);
		soundSayIntro = (ImageView) findViewById(R.id.sound_say_intro);
		imageLoader.displayImage("drawable://2130838528", soundSayIntro);
		smallLockIntro = (ImageView) findViewById(R.id.small_lock_intro);
		imageLoader.displayImage("drawable://2130838505", smallLockIntro);
		
		powerLayout.setGatherRl(gatherLayout);
		powerLayout.setKeyLocker(this);

		// Listeners are added before the receiver is registered, so the clock and power panel get
		// the first broadcasts.
		ReceiverRegistry.addListener(clockView);
		ReceiverRegistry.addListener(powerLayout);
		ReceiverRegistry.registerReceiver(getApplicationContext());
		
		artworkLayout = findViewById(R.id.music_artwork_linearlayout);
		artworkLayout.setOnClickListener(this);
		artworkButton = (ImageButton) findViewById(R.id.musicArtwork);
		artworkButton.setOnTouchListener(new LockerTouchListener(this));
		previousButton = (ImageButton) findViewById(R.id.previous);
		previousButton.setOnClickListener(this);
		nextButton = (ImageButton) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		playPauseButton = (ImageButton) findViewById(R.id.play_pause);
		playPauseButton.setOnClickListener(this);
		musicTextLayout = (LinearLayout) findViewById(R.id.music_text_linearlayout);
		musicTextLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		dividerText = (TextView) findViewById(R.id.divider);
		artistView = (TextView) findViewById(R.id.artist);
		musicControlLayout = (LinearLayout) findViewById(R.id.music_control_layout);
		musicControlCenter = MusicControlCenter.getInstance(this);
		// requireNonNull throws here if no music control center is returned.
		musicArtworkHelper = new ArtworkHandler(Objects.requireNonNull(musicControlCenter), artworkButton);
		if (musicControlCenter != null) {
			musicControlCenter.addListener(this);
		}
		musicControlCenter.notifyListeners();
		if (!musicControlCenter.isStopped()) {
			musicControlLayout.setVisibility(View.VISIBLE);
		} else {
			musicControlLayout.setVisibility(View.GONE);
		}

		// hasUnlockMethod and showUnlockView depend on these two fields.
		unlockHelper = new UnlockHelper(this);
		configuration = getResources().getConfiguration();

		controlLayout = (RelativeLayout) findViewById(R.id.keylocker_control_relativeLayout);
		unlockLayout = (LinearLayout) findViewById(R.id.keylocker_unlock_linearlayout);
		findViewById(R.id.locker_hint_error).setOnTouchListener(new ScreenTouchListener(this));
		OfflineNLP.init(getApplicationContext());
		disableSpeech();
		MessageManager.ensureHandler();
		unlockView = (unLockView) findViewById(R.id.locker_main_interface);
		unlockView.setPowerLayout(powerLayout);
		unlockView.setRelativeLayout(backgroundLayout, firstBgLayout, firstSayButton);
		unlockView.setIntroImageView(lockIntro, soundIntro, closeIntro, soundSayIntro, smallLockIntro);
		
		powerLayout.setUnlockView(unlockView);
		unlockView = (unLockView) findViewById(R.id.locker_main_interface);
		unlockView.init();
		unlockView.setPowerLayout(powerLayout);
		powerLayout.setUnlockView(unlockView);

		unlockView.setUnCall(unCallView);
		unlockView.setUnSms(unSmsView);
		firstSayButton.setOnClickListener(new VoiceToggleClickListener(this));
		if (soundPlayer == null) {
			soundPlayer = new UnlockSoundPlayer(this);
		}
	}

	/**
	 * The receiver and track listener are removed before the fields are nulled, so no music
	 * callback reaches a destroyed activity; getInstance returns null from here on.
	 */
	@Override
	protected void onDestroy() {
		Logger.info("KeyLocker", "onDestroy");
		ReceiverRegistry.unregisterReceiver(this.getApplicationContext());
		musicControlCenter.removeListener(this);
		musicControlCenter = null;
		instance = null;
		soundPlayer = null;
		speechSession = null;
		currentCard = null;
		unlockHelper = null;
		if (unlockView != null) {
			unlockView.release();
		}
		unlockView = null;
		miniVrLayout = null;
		clockMusicLayout = null;
		unCallView = null;
		unSmsView = null;
		clockView = null;
		if (powerLayout != null) {
			powerLayout.unbind();
		}
		powerLayout = null;
		controlLayout = null;
		unlockLayout = null;
		imageLoader = null;
		super.onDestroy();
	}

	/**
	 * Back closes any card with animation, slides the unlock layout away, closes the unlock
	 * interface and gives up audio focus. Every key returns false, so none is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resetMiniVr(true);
			hideUnlockLayout();
			// 处理解屏界面
			unlockView.onCloseClicked();
			// 处理音乐界面
			musicControlCenter.abandonAudioFocus();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideHintError();
	}

	/**
	 * Resets the screen to its base state on each resume. The lock UV is logged at most once per 4
	 * hours (14,400,000 ms): a last stamp 3 hours old is skipped, one 5 hours old is logged and
	 * replaced with now. With no stored stamp it logs at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		musicControlCenter.registerReceiverSafely();
		nearSensor = false;
		controlLayout.setVisibility(View.VISIBLE);
		if (!musicControlCenter.isStopped()) {
			musicControlLayout.setVisibility(View.VISIBLE);
		} else {
			musicControlLayout.setVisibility(View.GONE);
		}
		unlockLayout.setVisibility(View.GONE);
		unCallView.refreshMissedCalls();
		unSmsView.refreshCount();
		resetMiniVr(false);
		clockView.setVisibility(View.VISIBLE);
		clockMusicLayout.setVisibility(View.VISIBLE);
		Preferences pref = new Preferences(getApplicationContext());
		long tmp = System.currentTimeMillis();
		if (pref.contains("key_lock_last_date")) {
			long check = pref.getLongOrMinusOne("key_lock_last_date");
			if ((tmp - check) > (1000 * 60 * 60 * 4)) {
				LogUploader.recordLockUv(this);
				pref.putLong2("key_lock_last_date", tmp);
			}
		} else {
			LogUploader.recordLockUv(this);
			pref.putLong2("key_lock_last_date", tmp);
		}
	}

	/**
	 * Only proximity events count; below 5.0 is near, so 0.0 sets nearSensor and 5.0 clears it.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Logger.debug("lock", "sensor call back");
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			float distance = event.values[0];
			Logger.info("lock", "distance : " + distance);
			if (distance < 5.0) {
				nearSensor = true;
			} else if (distance >= 5.0) {
				nearSensor = false;
			}
		}
	}

	/**
	 * Resets the card and shows the clock before marking the locker as showing.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loadWallpaper();
		resetMiniVr(false);
		clockView.setVisibility(View.VISIBLE);
		clockMusicLayout.setVisibility(View.VISIBLE);
		lockerShowing = 1;
	}

	@Override
	protected void onStop() {
		super.onStop();
		scheduleTimer(true);
		lockerShowing = 0;
	}
	
	/**
	 * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS on every focus change, whether focus is gained or
	 * lost, asking system dialogs to close over the locker.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

}
