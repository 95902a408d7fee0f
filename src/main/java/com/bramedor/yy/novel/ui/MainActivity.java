/*
 * Runs the main conversation screen of a voice assistant. Typed or recognized text goes through
 * sendQuery to MainController, and answers come back through showAnswer or sendHerSaidHelp as
 * cards. Most cards pass through the MessageQueue in helpItemList before addItemView inflates them
 * into contentLayout and resizes the filler view below them. Spoken replies use a SpeechEngine
 * from SpeechEngineFactory; pauseMusic requests audio focus before speech and resumeMusic abandons
 * it afterwards. Lifecycle callbacks tie it together: onCreate builds views, preferences and
 * controllers, onStart shows the first greeting, onResume and onNewIntent replay queries carried
 * by intents, and onDestroy releases everything.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmViewActivity;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.view.AlarmAutoDismiss;
import com.bramedor.yy.alarm.view.AlarmDelayCounter;
import com.bramedor.yy.app.ApplicationChangedReceiver;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.contact.ContactObserver;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.core.message.MessageManager;
import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.FordLogger;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.location.LocationController;
import com.bramedor.yy.menu.MenuServerSettingActivity;
import com.bramedor.yy.menu.OptionsMenuController;
import com.bramedor.yy.music.MusicChangeObserver;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.speech.SndaSpeechListener;
import com.bramedor.speech.VoiceInputController;
import com.bramedor.yy.speech.tts.SpeechEngine;
import com.bramedor.yy.speech.tts.SpeechEngineFactory;
import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.stats.InstallationId;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.stats.PcmFileCache;
import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.ui.main.AnimWebView;
import com.bramedor.yy.ui.main.ArtworkCache;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.ContextHolder;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.ui.main.MainPage;
import com.bramedor.yy.ui.main.MessageQueue;
import com.bramedor.yy.ui.main.ReplyPhrases;
import com.bramedor.yy.ui.main.ScrollViewListener;
import com.bramedor.yy.ui.main.BrameDorScrollView;
import com.bramedor.yy.ui.main.service.DataService;
import com.bramedor.yy.ui.main.service.IDataService;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.ui.main.service.PlayService;
import com.bramedor.yy.ui.main.service.PushService;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.version.UpdateChecker;
import com.bramedor.yy.version.UpdateService;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener,
		ScrollViewListener {
	public MusicPlaybackService playService;
	public MusicPlayer musicSession;
	/**
	 * Static, so it outlives the activity. handlePackageInfo fills it during onCreate;
	 * appVersionCode stays 0 until then and is read by checkUpdate and by the force_version check
	 * in onResume.
	 */
	public static PackageInfo packageInfo;
	public static int appVersionCode = 0;

	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	public static final String VERSION_DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/sogou/yy/download/Version/";

	private MainPage dispatcher;
	private ProgressDialog progressDialog;

	MainController requestSender;
	private Timer logTimer;
	private Timer routineTimer;
	private TimerTask routineUploadTask;

	/**
	 * lastTtsTime and lastTtsText are written only after ttsPlayer.speak returned without
	 * throwing.
	 */
	long lastTtsTime;
	long ttsEndTime;
	long lastTtsCheckTime;
	String lastTtsText;
	TextView voiceInputView;
	private Button sendVoiceButton;

	private VoiceInputController asrManager;

	int pendingCount;
	ImageView ttsIconView;
	ImageView previousTtsIconView;
	int iconWidth;
	int iconHeight;

	private String ttsText;

	ContextHolder dataServiceBinder;
	public ContextHolder playServiceBinder;

	private int updateVersion;
	private ApplicationChangedReceiver appChangedReceiver;
	LocationController appStatus;

	private ContactObserver contactObserver;
	private MusicChangeObserver mediaObserver;
	private EditText externalEditText;
	private int editTextPosition;

	private TextView serverTextView;
	private TextView defaultServerTextView;

	private TextView alarmCountView;
	private AlarmDelayCounter alarmCountController;
	private AlarmAutoDismiss alarmIntroController;

	private ImageButton macButton;

	private AnimWebView animWebView = null;
	private ScreenAnimView screenAnimView = null;
	/**
	 * Holds KEYCODE_BACK after onKeyDown sends the user to the home screen; starts at -1.
	 */
	private int lastKeyCode = -1;

	/**
	 * True from onPause until the next onResume. While it is set, showAnswer neither speaks nor
	 * touches audio focus, and canShowGuide refuses every guide.
	 */
	boolean activityStopped = false;
	private List pendingViews = new ArrayList();
	private ImageView[] iconViews = null;

	/**
	 * -1 means the display has not been read yet; getScreenWidth and getScreenHeight fill both
	 * values together on first use.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;

	public boolean enabledFlag = false;
	public boolean recognizing = false;
	public boolean listening = false;

	MeSaidCard currentQuestionItem = null;
	HerSaidItem currentTextItem = null;
	private RelativeLayout voiceCoverLayout;
	private RelativeLayout animWrapLayout;
	/**
	 * Maps four debug phrases from resources to 1..4. sendQuery only tests whether a trimmed query
	 * is a key; the numbers are never read here.
	 */
	private Map debugCommandMap = new HashMap();
	private SndaSpeechListener speechSettings = null;
	SpeechEngine ttsPlayer = null;

	Boolean ttsPlaying = false;
	private String answerText = null;
	/**
	 * Points at the live activity from onCreate (and again in each onStart) until onDestroy sets
	 * it back to null.
	 */
	public static MainActivity instance = null;
	private boolean isAppReady = false;
	private boolean editTextMode = false;
	String pendingSaid = "";
	/**
	 * Tags of recall intents already handled. onNewIntent and onResume can both see the same
	 * intent, and this set makes sure only the first one sends a request.
	 */
	private Set recalledTags = new HashSet();
	/**
	 * Set true at the end of onCreate. The first handleFirstStart that takes the non-intro branch
	 * shows the welcome and clears it.
	 */
	private Boolean firstStartFlag = false;
	Boolean alarmShown = false;
	private int asrSessionId = 0;

	private ArrayList pendingItems = new ArrayList();
	/**
	 * Pixel height given to the filler view under the list. computeFillHeight resets it to the
	 * whole free area, then callers subtract item heights and clamp it at 0.
	 */
	private int fillHeight = 0;
	public boolean isClickLock = false;
	public boolean lockFlag = false;
	/**
	 * True while a lock-screen click query has disabled the keyguard; onPause restores the
	 * keyguard and clears it.
	 */
	private boolean alarmPending = false;
	/**
	 * Daemon timer, so pending tasks do not keep the process alive.
	 */
	Timer dayTimer = new Timer(true);

	/**
	 * Static, so every isDoubleClick caller shares one 500 ms window, whichever button it guards.
	 */
	private static long lastClickTime = 0;
	Handler scrollHandler = new ShareEnableHandler(this);
	Handler speakHandler = new LeadingGuideHandler(this);
	private Handler updateHandler = new MainMessageHandler(this);
	public Preferences preferences;
	public boolean pendingFlag;

	public Menu optionsMenu;
	public OptionsMenuController menuController;

	private ServiceConnection playConnection = new PrimaryServiceConnection(this);

	private ServiceConnection dataConnection = new SecondaryServiceConnection(this);
	public static String deviceId = null;

	/**
	 * Static throttle for updateOnlineParameter, kept across activity instances in the same
	 * process.
	 */
	private static long lastOnlineUpdateTime = 0;

	private DownloadItemPage ttsSession = null;

	private Long lastTimestamp = -1L;
	/**
	 * Ordered model of the cards on screen. Its indexes match child positions in contentLayout,
	 * and its isActive flag holds new cards back in the queue.
	 */
	MessageQueue helpItemList;
	LinearLayout contentLayout;

	BrameDorScrollView mainScrollView;
	private ImageButton pushButton;

	public IDataService locationService;
	Handler delayHandler;

	private SpeechCallback ttsListener = new TtsCallback(this);

	/**
	 * The first call only fetches the delegate from the application; later calls restart it.
	 * Either way, if the delegate is still not started it is started here, and once it runs the
	 * data service is told to loop.
	 */
	private void initLocation() {
		if (appStatus == null)
			appStatus = ((BrameDorYYApplication) getApplication()).appDelegate;
		else
			appStatus.start();

		if (appStatus != null && !appStatus.started) {
			appStatus.start();
			if (appStatus != null && appStatus.started && locationService != null)
				try {
					locationService.setLooping(true);
				} catch (Exception e) {
					e.printStackTrace();
				}

		}
	}

	/**
	 * Decides what the first screen says each time the activity starts, and triggers the daily
	 * update check on both paths.
	 */
	private void handleFirstStart() {
		preferences.putBoolean2("out_application", true);

		// The intent extra is overwritten so a relaunch carrying it does not run the intro path
		// again. The decision below still rests only on the stored preference.
		boolean introShown = preferences.getBoolean("BrameDorIntroActivity",
				false);
		if (getIntent().hasExtra("BrameDorIntroActivity")) {
			getIntent().putExtra("BrameDorIntroActivity", false);
		}

		// The BrameDorIntroActivity flag is set to false at the end of this branch, so the branch
		// runs once until the flag is set again.
		if (introShown) {
			LogUploader.recordFirstStart(this);
			int currentVersion = packageInfo.versionCode;
			preferences.getStringOrEmpty("nick_name");
			String herSaid = "你好，我是你的小助手！";
			// update_version is kept as a string. A stored version at or below the installed
			// versionCode, for example 5 against 7, gets the greeting plus a help page; a newer
			// one, for example 9 against 7, falls back to showWelcomeHelp.
			if (preferences.contains("update_version")) {
				preferences.putBoolean2("new_user", false);
				updateVersion = Integer.parseInt(preferences.getString(
						"update_version", "1"));
				if (updateVersion <= currentVersion) {
					long currentTime = System.currentTimeMillis();
					// Network type 0 swaps the greeting for the disconnected-network text. Both
					// branches then send it the same way.
					if (NetworkUtils.getNetworkType2(this) == 0) {
						herSaid = "您的网络连接已断开，我可以为您做以下语音操作：";
						sendQueryNoSource(herSaid, true, false);
					} else {
						sendQueryNoSource(herSaid, true, false);
					}

					addItem(new PromptHelpPage(this));
					Logger.debug("time",
							"herSaidHelp "
									+ (System.currentTimeMillis() - currentTime));
				} else {
					showWelcomeHelp(false, null);
				}
			} else {
				showWelcomeHelp(false, null);
			}
			checkUpdate(false, false);
			preferences.putBoolean2("BrameDorIntroActivity", false);
		} else {
			// On the first onStart after onCreate the welcome is always attempted. On later starts
			// it is attempted only when no card exists, so returning from another screen keeps the
			// conversation.
			if (firstStartFlag) {
				showWelcomeHelp(false, null);
				firstStartFlag = false;
			} else if (helpItemList.size() == 0) {
				showWelcomeHelp(false, null);
			}

			long startCheckUpdate = System.currentTimeMillis();
			checkUpdate(false, false);
			Logger.debug("time",
					"checkUpdate "
							+ (System.currentTimeMillis() - startCheckUpdate));
		}
	}

	/**
	 * Starts BackgroundMessageThread at most once per hour per process. For example, a start at
	 * minute 0 and another at minute 30 run it once, and a third at minute 61 runs it again.
	 */
	private void updateOnlineParameter() {
		long now = System.currentTimeMillis();
		if (now - lastOnlineUpdateTime > 1 * 60 * 60 * 1000) {
			new BackgroundMessageThread(this).start();

			lastOnlineUpdateTime = now;
		}
	}

	/**
	 * Creates the Preferences object that almost everything else reads, so it must run before
	 * handlePackageInfo and before any lifecycle method uses preferences.
	 */
	private void initConfig() {
		preferences = new Preferences(this);

		// Both stored engine choices that name xunfeiEngine are rewritten to sogouEngine; any
		// other value is left as it is.
		if (preferences.contains("asr_select_sec")
				&& preferences.getStringOrEmpty("asr_select_sec").equals(
						RecognizerFactory.xunfeiEngine)) {
			preferences.putString2("asr_select_sec",
					RecognizerFactory.sogouEngine);
		}
		if (preferences.contains("asr_last_custom")
				&& preferences.getStringOrEmpty("asr_last_custom").equals(
						RecognizerFactory.xunfeiEngine)) {
			preferences.putString2("asr_last_custom",
					RecognizerFactory.sogouEngine);
		}

		try {
			// Restores the chosen server index into RooterClient's static field before the server
			// labels are set.
			if (preferences.contains("server_select")) {
				RooterClient.serverIndex = preferences
						.getIntOrMinusOne("server_select");
				MenuServerSettingActivity.applyServerText(RooterClient.serverIndex);
			}
			MenuServerSettingActivity.applyDefaultServerText(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A holiday_mode value that maps to a drawable shows the holiday background; -1 from
			// getThemeBackground leaves it hidden.
			if (preferences.contains("holiday_mode")) {
				String holiday_mode = preferences.getStringOrEmpty("holiday_mode");
				int bgId = MainController.getThemeBackground((Context) this, holiday_mode);
				if (bgId != -1) {
					findViewById(R.id.holiday_bg).setBackgroundResource(bgId);
					findViewById(R.id.holiday_bg).setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the header's fixed layout height in pixels and hands it to SessionState through
	 * setErrorCode.
	 */
	private void handleHeadHeight() {
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.main_head);
		int headerHeight = headerLayout.getLayoutParams().height;
		SessionState.getInstance().setErrorCode(headerHeight);
	}

	/**
	 * Caches PackageInfo and versionCode in the static fields and records the version through
	 * MessageManager. If the package lookup fails, both statics keep their old values.
	 */
	private void handlePackageInfo() {
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			appVersionCode = packageInfo.versionCode;

			MessageManager.storeVersion(preferences, 0, appVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initDebugMap() {
		debugCommandMap.put(getString(R.string.debug1), 1);
		debugCommandMap.put(getString(R.string.debug2), 2);
		debugCommandMap.put(getString(R.string.debug3), 3);
		debugCommandMap.put(getString(R.string.debug4), 4);
	}

	/**
	 * Registers observers on the phone-number and external-media URIs and an app-change receiver.
	 * onDestroy unregisters all three when they are non-null.
	 */
	private void registerObservers() {
		contactObserver = new ContactObserver(new Handler(), this);
		getContentResolver().registerContentObserver(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true,
				contactObserver);

		appChangedReceiver = new ApplicationChangedReceiver(this);
		appChangedReceiver.register();

		mediaObserver = new MusicChangeObserver(new Handler(), this);
		getContentResolver().registerContentObserver(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
				mediaObserver);
	}

	/**
	 * Delays OfflineInitRunnable by 500 ms so it runs after onCreate has finished building the
	 * screen.
	 */
	private void initSpeechModel() {
		delayHandler = new Handler();
		delayHandler.postDelayed(new OfflineInitRunnable(this), 500);
	}

	/**
	 * Relies on instance, which onCreate sets before calling this.
	 */
	private void uploadClientData() {
		new UploadDataTask(MainActivity.instance)
				.execute(UploadDataTask.TYPE_ALL);
	}

	/**
	 * Caches the id in a static. When ANDROID_ID is null, empty or the text "null", the
	 * installation id is used alone; otherwise the two are joined with an underscore, giving
	 * "abc_xyz" for "abc" and "xyz".
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.length() == 0
					|| deviceId.equals("null")) {
				deviceId = InstallationId.getInstallationId(context);
			} else {
				deviceId = deviceId + "_"
						+ InstallationId.getInstallationId(context);
			}
		}

		return deviceId;
	}

	/**
	 * Creates logTimer, which onRestart reuses, and schedules DelayedInitTask one second later on
	 * that daemon thread.
	 */
	private void uploadLog() {
		logTimer = new Timer(true);
		DelayedInitTask upload = new DelayedInitTask(this);
		logTimer.schedule(upload, 1000);
	}

	private void sendSilenceRequest() {
		Thread silenceRequest = new SendRequestThread(this);
		silenceRequest.start();
	}

	/**
	 * Registration failures are only logged, so a missing or failing registration never stops
	 * onCreate.
	 */
	private void registerWXApp() {
		String APP_ID = "YOUR_WX_APP_ID";
		try {
			boolean register = WXAPIFactory.createWXAPI(this, APP_ID, false)
					.registerApp(APP_ID);
			Logger.info("WX register", String.valueOf(register));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The data service is bound before PushService starts; dataConnection receives the binder.
	 */
	private void startPushService() {
		bindDataService();
		Intent i = new Intent(this, PushService.class);
		startService(i);
	}

	/**
	 * Looks up and wires the views used everywhere else, creates the voice input controller and
	 * the alarm helpers, and sets up the animation WebView.
	 */
	private void initViews() {
		long startInit = System.currentTimeMillis();

		voiceCoverLayout = (RelativeLayout) findViewById(R.id.voice_cover);
		serverTextView = (TextView) findViewById(R.id.server_textview);
		defaultServerTextView = (TextView) findViewById(R.id.default_server_textview);
		macButton = (ImageButton) findViewById(R.id.main_mac);

		findViewById(R.id.main_list).setOnClickListener(new MainClickListener(this));
		View rootLayout = findViewById(R.id.rootLayout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SoftInputLayoutListener(this, rootLayout));

		contentLayout = (LinearLayout) findViewById(R.id.main_list);

		pushButton = (ImageButton) this.findViewById(R.id.go_to_push);
		pushButton.setOnClickListener(this);

		mainScrollView = (BrameDorScrollView) findViewById(R.id.main_scroll);

		mainScrollView.setSmoothScrollingEnabled(true);
		mainScrollView.setScrollViewListener(this);

		voiceInputView = (TextView) findViewById(R.id.fake_voice_input);
		sendVoiceButton = (Button) findViewById(R.id.send_voice);

		// VoiceInputController wraps the shared recognizer instance that onDestroy later releases
		// through RecognizerFactory.
		asrManager = new VoiceInputController(
				RecognizerFactory.getInstance(this), this);

		sendVoiceButton.setOnClickListener(this);
		findViewById(R.id.back_to_voice).setOnClickListener(this);
		findViewById(R.id.go_to_text).setOnClickListener(this);
		findViewById(R.id.main_share).setOnClickListener(this);
		// Share starts out unclickable.
		findViewById(R.id.main_share).setClickable(false);

		screenAnimView = new ScreenAnimView(this, null);
		LinearLayout animContainer = (LinearLayout) findViewById(R.id.screen_animation);
		LinearLayout.LayoutParams animParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animContainer.addView(screenAnimView, animParam);

		animWrapLayout = (RelativeLayout) findViewById(R.id.anim_wrap);
		animWebView = (AnimWebView) findViewById(R.id.anim_webView);

		// A background colour of 0 makes the WebView transparent over the layout behind it.
		animWebView.setBackgroundColor(0);
		animWebView.setVerticalScrollBarEnabled(false);
		animWebView.setHorizontalScrollBarEnabled(false);
		WebSettings settings = animWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Falls back to 240 by 320 pixels when the display reports non-positive sizes, so the dp
		// conversion below always gets a positive value.
		if (w <= 0)
			w = 240;
		if (h <= 0)
			h = 320;
		DisplayHelper helper = DisplayHelper.getInstance(this);
		int dw = helper.pxToDp(w);
		int dh = helper.pxToDp(h);
		// The page receives the screen width in dp as its user-agent string; for example, a 1080
		// px wide screen at density 3 sends "360".
		settings.setUserAgentString(String.valueOf(dw));

		alarmCountView = (TextView) findViewById(R.id.alarm_count);
		alarmCountController = new AlarmDelayCounter(this, alarmCountView,
				new Preferences(this));
		// Any alarm count left from an earlier run is cleared before onResume refreshes it.
		alarmCountController.dismissAll();

		alarmIntroController = new AlarmAutoDismiss(
				(ImageView) findViewById(R.id.alarm_setting_intro),
				new Preferences(this), "alarm_setting_intro");

		long currentTime = System.currentTimeMillis();
		long startGenerate = System.currentTimeMillis();
		Logger.debug("time", "init views "
				+ (currentTime - startInit));
	}

	/**
	 * Deletes only regular files directly inside the pictemp folder on the SD card path;
	 * subfolders and their contents stay. A missing path or folder does nothing.
	 */
	final void clearTempPictures() {
		String path = DeviceInfo.getSdCardPath();
		if (path != null) {
			File tempDir = new File(path + "pictemp/");
			if (tempDir.exists()) {
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i] == null || files[i].isDirectory())
							continue;
						try {
							files[i].delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a day key from the year, zero-based month and day of month. The alarm list is shown
	 * only on the first call for each new key, and the key is saved before it is shown, so a
	 * failure in showing it is not retried that day.
	 */
	private boolean showAlarmsOncePerDay(String nick) {
		Calendar now = Calendar.getInstance();
		String day = "" + now.get(Calendar.YEAR) + now.get(Calendar.MONTH)
				+ now.get(Calendar.DAY_OF_MONTH);
		boolean alarmShown = false;
		if (!day.equals(preferences.getStringOrEmpty("last_alarm_show_day"))) {
			preferences.putString2("last_alarm_show_day", day);
			alarmShown = showAlarmList(nick);
		}
		return alarmShown;
	}

	/**
	 * Returns true only when today's alarm list has entries. It then sends a greeting and adds the
	 * list card after it.
	 */
	private boolean showAlarmList(String nick) {
		boolean alarmShown;
		ArrayList list = AlarmScheduler.getTodayAlarms(this);
		if (list != null && list.size() > 0) {
			alarmShown = true;
			String herSaid = "您好" + nick + "，我为您列出了您今天的提醒事项。";
			Map messageMap = new HashMap();
			messageMap.put("words", herSaid);
			// Help type 4 is used when the selected recognizer is sogouEngine and there is no
			// network; every other case uses 0.
			if (RecognizerFactory.sogouEngine.equals(preferences
					.getStringOrEmpty("asr_select_sec"))
					&& NetworkUtils.getNetworkType2(this) == 0) {
				messageMap.put("show_help_type", 4);
			} else {
				messageMap.put("show_help_type", 0);
			}
			messageMap.put("is_show_help_item", false);
			sendHerSaidHelp(true, false, messageMap);

			addItem(new TimeAlarmListView(this, null, list, false));
		} else {
			alarmShown = false;
		}
		return alarmShown;
	}

	/**
	 * Treats any click within 500 ms of the previous one as a double click, and stores the new
	 * time in both cases. Clicks at 1000, 1300 and 1700 ms return false, true and true, because
	 * each gap is under 500 ms.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public DownloadItemPage getTtsSession() {
		return ttsSession;
	}

	public VoiceInputController getAsrManager() {
		return asrManager;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public MainController getRequestSender() {
		return requestSender;
	}

	public String getAnswerText() {
		return answerText;
	}

	/**
	 * Marks the card queue inactive so queued cards can show, then replays the stored response and
	 * code through MainPage.
	 */
	public void refreshMessages() throws RemoteException {
		Json2Response responseConfig = SessionState.getInstance().response;
		int code = SessionState.getInstance().code;

		helpItemList.setActive(false);
		dispatcher.dispatchCommand(code, responseConfig);
	}

	/**
	 * Restarts the screen animation 200 ms later.
	 */
	public void refreshScreenAnim() {
		if (screenAnimView != null) {
			screenAnimView.stop();
			screenAnimView.startDelayed(getApplicationContext(), 200);
		}
	}

	/**
	 * Does nothing until a question card exists.
	 */
	public void scrollToBottom() {
		if (currentQuestionItem != null)
			mainScrollView.post(new ScrollToCurrentRunnable(this));
	}

	/**
	 * Leaves edit mode, so the next recognized text is sent as a query again instead of being
	 * typed into a field.
	 */
	public void clearEditTarget() {
		externalEditText = null;
		editTextMode = false;
		editTextPosition = -1;
	}

	public MeSaidCard getCurrentQuestion() {
		return currentQuestionItem;
	}

	public boolean isActivityStopped() {
		return activityStopped;
	}

	public boolean isAppReady() {
		return isAppReady;
	}

	/**
	 * Starts the car link proxy only when Bluetooth is on and a bonded device name contains
	 * "SYNC". If the service already exists, it only reattaches this activity and locks the screen
	 * when the proxy runs.
	 */
	public void startSyncProxyService2() {
		Logger.error("BrameDorActivity", "startSyncProxyService()");

		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBtAdapter != null) {
			if (mBtAdapter.isEnabled() && !mBtAdapter.getBondedDevices().isEmpty()) {
				// Start the proxy only when a paired SYNC device exists
				Set pairedDevices = mBtAdapter.getBondedDevices();
				boolean syncFound = false;
				if (pairedDevices.size() > 0) {
					for (Iterator iterator = pairedDevices.iterator(); iterator
							.hasNext();) {
						BluetoothDevice device = (BluetoothDevice) iterator
								.next();
						if (device.getName().contains("SYNC")) {
							syncFound = true;
							break;
						}
					}
				} else {
					Logger.info("TAG", "A No Paired devices with the name sync");
				}

				// With no service instance yet, startService creates one; the else branch handles
				// a service that outlived an earlier activity.
				if (syncFound == true) {
					if (AppLinkService.getInstance() == null) {
						startService(new Intent(this, AppLinkService.class));
					} else {
						AppLinkService.getInstance().setMainActivity(this);
						boolean proxyAlive = AppLinkService.getInstance()
								.isRunning();

						if (proxyAlive == true) {
							onLockScreen();
						}
						Logger.info("TAG", " proxyAlive == true success");

					}
				}
			}
		}
	}

	/**
	 * Resets an existing proxy; when there is no proxy, startProxy2 is called instead.
	 */
	public void endSyncProxyInstance2() {

		Logger.error("BrameDorActivity", "endSyncProxyInstance()");

		AppLinkService svc = AppLinkService.getInstance();
		if (svc != null) {
			if (svc.getProxy() != null) {
				svc.resetProxy();
			} else {
				svc.startProxy2();
			}
		}
	}

	/**
	 * Shows a full-screen cover whose touch listener swallows touches while the car link is
	 * active; onUnlockScreen hides it again.
	 */
	public void onLockScreen() {
		findViewById(R.id.ford_cover).setVisibility(View.VISIBLE);
		findViewById(R.id.ford_cover).setOnTouchListener(
				new ConsumeTouchListener(this));
	}

	public void onUnlockScreen() {
		findViewById(R.id.ford_cover).setVisibility(View.GONE);
	}

	/**
	 * Stops any speech on a background thread and then requests audio focus again, so other audio
	 * stays paused while the user speaks.
	 */
	public void onAppReady() {

		PcmFileCache.refreshPcmFileList(this);

		isAppReady = true;

		stopTtsOrPlay(false);
		pauseMusic();
	}

	/**
	 * The list entry is removed now, but the view removal is posted to the main looper, so the two
	 * agree only after the posted step runs. Negative positions are ignored.
	 */
	public void removeItemAt(int position) {

		if (position > -1) {
			helpItemList.removeItem(position);

			new Handler().post(new RemoveViewRunnable(this, position));
		}
	}

	/**
	 * Accepts a widget query only when its widget_count matches the global counter. The counter is
	 * bumped afterwards, and the action and text are cleared, so the same intent seen again in
	 * onResume is skipped.
	 */
	public void handleWidgetSaid(Intent I) {
		try {
			String queryInput = null;
			if (I != null && I.getExtras() != null) {
				queryInput = I.getExtras().getString("me_said");
			}
			if (queryInput != null
					&& !"".equals(queryInput)
					&& I.getExtras().getInt("widget_count") == Widget_PhoneActivity
							.getWidgetCount()) {
				// "widget_text" is a marker rather than a query: it switches to the text input bar
				// when the voice bar is showing.
				if ("widget_text".equals(queryInput)) {
					System.out.println("go widget_text");
					if (findViewById(R.id.voice_input_bar).getVisibility() == View.VISIBLE) {
						findViewById(R.id.go_to_text).performClick();
					}
				} else {
					System.out.println("go query");
					dismissProgress();
					// Returns to the voice bar before sending so the question card appears with
					// the normal input layout.
					if (findViewById(R.id.text_input_bar).getVisibility() == View.VISIBLE) {
						findViewById(R.id.back_to_voice).performClick();
					}
					sendQuery(queryInput, true, I.getExtras().getString(
							"voice_engine"), false, "MainActivity");

					I.putExtra("me_said", "");
					System.out.println("query is:" + queryInput);
				}

				I.setAction("");
				I.putExtra("me_said", "");
				Widget_PhoneActivity.incrementWidgetCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While set, onSpeakOver types recognized text into target at its cursor instead of sending a
	 * query.
	 */
	public void setEditTarget(EditText target, int position) {
		externalEditText = target;
		editTextMode = true;
		editTextPosition = position;
	}

	public void setCurrentTextItem(HerSaidItem textItem) {
		currentTextItem = textItem;
	}

	/**
	 * Each scroll only recolours the input bar; the rest is logging.
	 */
	@Override
	public void onScrollChanged(BrameDorScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		Logger.debug("MAINUI", "input bar top : "
				+ findViewById(R.id.fake_voice_input_bar).getTop());
		Logger.debug("MAINUI", "linearlayout bottom : "
				+ contentLayout.getBottom());

		Logger.debug("MAINUI", "scroll y : " + y);

		updateInputBarBackground(y);
	}

	/**
	 * Queues the card and shows at most one card per call, and only while the queue is inactive. A
	 * queued card waits until a later call or removeItemAndShowNext polls it.
	 */
	public void addItem(BaseItem item) {

		long startShowAddItem = System.currentTimeMillis();

		helpItemList.addQueued(item);

		BaseItem newItem = null;
		if (!helpItemList.isActive()) {
			newItem = helpItemList.poll();
		}

		if (newItem != null)
			addItemView(newItem, true);

		long currentTimeShowAddItem = System.currentTimeMillis();
		Logger.debug("time", "show new Item " +  (currentTimeShowAddItem - startShowAddItem));

	}

	/**
	 * Swaps the card at index in both the model and the layout. addItemView puts the new view back
	 * at the item's own index.
	 */
	public void removeItem(BaseItem item, int index) {
		helpItemList.replaceItem(item, index);
		contentLayout.removeViewAt(index);
		addItemView(item, false);
		helpItemList.releaseRecycled();
	}

	/**
	 * Resets the filler to the whole free area, then subtracts addItems pixels and clamps at 0.
	 * With a free area of 900 px and addItems of 1000, the filler becomes 0.
	 */
	public void adjustFillHeight(BaseItem holder, int addItems, boolean adjust) {
		if (adjust) {
			computeFillHeight();

			fillHeight -= addItems;
			if (fillHeight < 0)
				fillHeight = 0;

			Logger.debug("MAINUI", "fillHeight : " + fillHeight);

			View fillView = findViewById(R.id.fill_view);
			if (fillView != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillView
						.getLayoutParams();
				params.height = fillHeight;
				fillView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Same queue-then-poll flow as addItem, with the caller choosing how the list scrolls
	 * afterwards.
	 */
	public void removeItemAndShowNext(BaseItem item, boolean hasFixedHeight) {
		helpItemList.addQueued(item);
		BaseItem newItem = null;
		if (!helpItemList.isActive()) {
			newItem = helpItemList.poll();
		}
		if (newItem != null)
			addItemView(newItem, hasFixedHeight);
	}

	/**
	 * Runs only when no card is shown yet. Today's alarms, at most once a day, take the place of
	 * the chat greeting; otherwise a random chat reply or the caller's herSaid is spoken and
	 * followed by a help page.
	 */
	public void showWelcomeHelp(Boolean playTts, String herSaid) {
		if (helpItemList.size() == 0) {
			long currentTimeShowHelp = System.currentTimeMillis();
			String nick = preferences.getStringOrEmpty("nick_name");
			// An empty nickname becomes the default form of address.
			if (nick == null || nick.length() <= 0) {
				nick = "主人";
			}

			if (getIntent() != null && getIntent().getAction() != null) {
				String action = getIntent().getAction();
				if (action != null && action.indexOf("action.SEARCH_LONG_PRESS") != -1 || action.indexOf("ASSIST")!=-1){
				}
			}

			if (!showAlarmsOncePerDay(nick)) {
				String reply = ReplyPhrases.pickReply(ReplyPhrases.chatReplies,
						nick);
				Map messageMap = new HashMap();

				String installationId = RecognizerFactory
						.getDefaultEngine(preferences);
				// The disconnected-network text wins over the caller's herSaid whenever the
				// default recognizer is sogouEngine and there is no network.
				if (RecognizerFactory.sogouEngine.equals(installationId)
						&& NetworkUtils.getNetworkType2(this) == 0) {
					herSaid = "您的网络连接已断开，我可以为您做以下语音操作：";
				} else {
					if (herSaid == null) {
						herSaid = reply;
					}
				}
				sendQueryNoSource(herSaid, true, false);
				addItem(new PromptHelpPage(this));
				Logger.debug("time",
						"showWelcomeHelp "
								+ (System.currentTimeMillis() - currentTimeShowHelp));

			}
		}
	}

	public void speak(String message) {
		sendQueryNoSource(message, true, false);
	}

	/**
	 * Stops earlier speech and requests audio focus before speaking, and remembers the previous
	 * and new icon views. Exceptions from the engine are only logged, so ttsPlaying can stay true
	 * with nothing being spoken.
	 */
	public void playTts(String text, ImageView iconView, int width, int height) {

		long currentTimeTTS = System.currentTimeMillis();

		stopTts();
		pauseMusic();
		previousTtsIconView = ttsIconView;
		ttsIconView = iconView;
		iconWidth = width;
		iconHeight = height;
		ttsText = text;
		// Saves the engine key in tts_select and asks the factory for that same engine.
		preferences.putString2("tts_select", "sogou");

		ttsPlayer = SpeechEngineFactory.getEngine(getApplicationContext(), "sogou");
		if (ttsPlayer != null)
			ttsPlayer.setCallback(ttsListener);

		if (ttsPlayer != null)
			try {
				ttsPlaying = true;
				// While speaking, the icon is made unclickable and hidden.
				if (iconView != null) {
					iconView.setClickable(false);
					iconView.setVisibility(View.INVISIBLE);
				}
				ttsPlayer.speak(text);

				lastTtsTime = System.currentTimeMillis();
				lastTtsText = text;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		long endTTS = System.currentTimeMillis();
		Logger.debug("time", "playTts " + (endTTS - currentTimeTTS));
	}

	/**
	 * In edit mode the text goes into the target field at its cursor; otherwise the voice is
	 * uploaded and the text is sent as a query, with the car flag set while the link service runs.
	 */
	public void onSpeakOver(String text, String engine) {
		FordLogger.getInstance().log("speakOver:" + text);
		// editTextMode with a null field falls through both branches, so the text is dropped.
		if (editTextMode && externalEditText != null) {
			int pos = externalEditText.getSelectionStart();
			externalEditText.getText().insert(pos, text);
		} else if (!editTextMode) {
			PcmFileCache.uploadVoice(this, text,
					preferences != null ?
							RecognizerFactory.getDefaultEngine(preferences) : null);

			sendQuery(text, true, engine, AppLinkService.isRunning(),
					"MainActivity");
		}
	}

	/** Text recognized on the phone: handled as onSpeakOver does. */
	public void handleRecognizedText(String text, String engine) {
		onSpeakOver(text, engine);
	}

	/** Text recognized from the car's microphone: handled as onSpeakOver does. */
	public void handleRecognitionResult(String text, String engine) {
		onSpeakOver(text, engine);
	}

	public void setListening(boolean listening) {
		this.listening = listening;
	}

	/**
	 * Clears only recognizing; listening and audio focus are left as they are.
	 */
	public void onRecognitionFinished() {
		recognizing = false;
	}

	/**
	 * Releases audio focus so music paused for listening can continue.
	 */
	public void onRecognitionCancelled() {
		recognizing = false;
		listening = false;
		resumeMusic();
	}

	/** Shows or hides the voice cover while the car's recognizer listens. */
	public void showVoiceProgress(boolean show) {
		findViewById(R.id.voice_cover).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void resetVoiceView() {
		if (asrManager != null)
			asrManager.resetUi();
	}

	/**
	 * Leaves recognizing untouched; onRecognitionFinished or onRecognitionCancelled clears it.
	 */
	public void cancelRecognition() {
		listening = false;
		showVoiceProgress(false);
		resetVoiceView();
	}

	/** After the music player rebuilt its views: the filler below the list is measured again. */
	public void refreshLayout() {
		updateFillHeight(null);
	}

	public void updateViews() {
		updateInputBarBackground(mainScrollView.getScrollY());
	}

	/** The player's song list opened: the list scrolls so it can be seen. */
	public void onMusicListShown() {
		mainScrollView.post(new ScrollToBottomRunnable(this));
	}

	/** The list whose size a delayed guide compares against. */
	public MessageQueue getGuideState() {
		return helpItemList;
	}

	/**
	 * Turns an answer into a reply card, marks it as the current card, and speaks it or gives
	 * audio focus back.
	 */
	public void showAnswer(final String message, final String process,
			final boolean resumeTTS, final boolean expanded,
			final String context) {
		String answerString = message;
		// When the response sets force_show_answer to "true" and has an answer, that answer
		// replaces message, but only once: request_answer is cleared after it is used.
		if (SessionState.getInstance().response != null
				&& SessionState.getInstance().response
						.getFieldValue("force_show_answer") != null
				&& SessionState.getInstance().response
						.getFieldValue("force_show_answer").equals("true")
				&& SessionState.getInstance().response.getAnswer() != null) {
			if (preferences != null) {
				if (preferences.getBoolean("request_answer", false)) {
					answerString = SessionState.getInstance().response
							.getAnswer();
					preferences.putBoolean2("request_answer", false);
				}
			}
		}

		boolean ignore = false;
		// While the request is in the thinking state, a pending answer text takes over and is then
		// cleared. The text "abort_answer" suppresses the card entirely. Without a response the
		// pending text is only discarded.
		if (SessionState.getInstance().request != null
				&& SessionState.getInstance().request.getQueryType() == MainController.STATE_THINKING) {
			if (getAnswerText() != null ) {
				if (SessionState.getInstance().response != null) {
					answerString = getAnswerText();
					setAnswerText((String) null);
					if ("abort_answer".equals(answerString)) {
						ignore = true;
					}
				} else
					setAnswerText((String) null);
			}
		}

		if (!ignore) {
			Map messageMap = new HashMap();
			messageMap.put("words", answerString);
			HerSaidItem item = new HerSaidItem(
					this, messageMap,
					expanded);

			if ("weather".equals(context)) {
				item.setExpanded(true);
			}
			// hide old read button
			if (currentTextItem != null) {
				currentTextItem.hideReadButtons();
			}
			item.setView(LayoutInflater.from(this).inflate(item.getType(),
					contentLayout, false));
			item.bind();
			currentTextItem = item;

			addItem(item);

			// The process text, when not blank, is what gets spoken, while the card still shows
			// answerString.
			String txt = answerString;
			if (!StringUtils.isBlank(process)) {
				txt = process;
			}

			Preferences prefs = new Preferences(this);
			// voice_broadcast defaults to true the first time any answer is shown.
			if (!preferences.contains("voice_broadcast")) {
				prefs.putBoolean2("voice_broadcast", true);
			}

			boolean nativeTTS = false;
			if (prefs.contains("tts_native")) {
				nativeTTS = prefs.getBoolean("tts_native");
			}
			if (resumeTTS && prefs.getBoolean("voice_broadcast") && !nativeTTS
					&& !activityStopped) {
				// The read button becomes the icon that playTts hides while speaking.
				playTts(txt, currentTextItem.getReadButton(),
						R.drawable.her_said_reading_forth, R.drawable.reading_anim);
			} else if (!activityStopped) {
				resumeMusic();
			}

			// With native speech selected the new card also loses its read buttons.
			if (nativeTTS && currentTextItem != null) {
				currentTextItem.hideReadButtons();
			}
		}
	}

	/**
	 * Adds the user's words as a question card through the normal queue and returns it so the
	 * caller can make it current.
	 */
	public MeSaidCard showQuery(String query) {
		Map messageMap = new HashMap();
		messageMap.put("words", query);

		MeSaidCard item = new MeSaidCard(this,
				messageMap);

		addItem(item);

		return item;
	}

	/**
	 * Opens an indeterminate progress dialog. Only a cancelable dialog gets RequestCancelListener,
	 * so a back press can cancel the request.
	 */
	public void showProgress(final String message, final boolean cancelable) {
		progressDialog = ProgressDialog.show(this, "Loading...", message, true,
				true);
		progressDialog.setCancelable(cancelable);
		if (cancelable)
			progressDialog.setOnCancelListener(new RequestCancelListener(this));
	}

	/**
	 * Sends user text to the server. hasWake false restarts the session timer, and car true skips
	 * the question card. Upgrade words and debug phrases are handled locally and never reach
	 * MainController.
	 */
	public void sendQuery(String query, boolean hasWake, String engine,
			boolean car, String context) {
		try {
			stopTts();

			voiceInputView.setText("");
			if (!hasWake) {
				SessionState.getInstance().startTime = System
						.currentTimeMillis();
			}
			// The new card becomes current and the previous question is collapsed first;
			// clearOldAnswer uses currentQuestionItem, so these two steps must stay in this order.
			if (!car) {
				try {
					MeSaidCard item = showQuery(query);
					clearOldAnswer();
					currentQuestionItem = item;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The words for upgrade and update, with or without a trailing full stop of either
			// kind, run an update check that reports even when no update exists.
			if ("升级".equals(query) || "更新".equals(query) || "升级。".equals(query)
					|| "更新。".equals(query) || "升级.".equals(query)
					|| "更新.".equals(query)) {
				checkUpdate(true, false);
			} else {
				if (debugCommandMap.containsKey(query.trim())) {
					preferences.putBoolean2("debug", true);
					if (menuController != null) {
						menuController.updateDebugMenuVisibility();
					}
					Toast.makeText(this, "debug 模式开启", 300)
							.show();
				} else {
					// Whitespace-only text ends here, after its question card has already been
					// added.
					if (query.trim().length() == 0) {
						return;
					}

					// Semicolons are removed before the query is sent.
					String command = query.replaceAll(";", "");
					// Earlier cards are finished so no guide from the old exchange appears during
					// the new request.
					helpItemList.finishAll();

					if (!AppLinkService.getInstance().isRunning()) {
						showProgress("请求处理中...", true);
					}
					asrSessionId = speechSettings.getErrorCode();

					String selectedEngine = engine;
					if (engine == null) {
						selectedEngine = RecognizerFactory
								.getDefaultEngine(preferences);
					}
					// While the link service runs, a fixed context tag replaces the caller's
					// context.
					if (AppLinkService.isRunning())
						requestSender.startRequest(deviceId, command, hasWake,
								selectedEngine, asrSessionId, false, null,
								MainController.STATE_IDLE, "ford");
					else
						requestSender.startRequest(deviceId, command, hasWake,
								selectedEngine, asrSessionId, false, null,
								MainController.STATE_IDLE, context);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite its name, this shows message as a reply card; no request is sent.
	 */
	public void sendQueryNoSource(String message, boolean hasWake,
			boolean expanded) {
		showAnswer(message, null, hasWake, expanded, null);
	}

	/**
	 * Checks for updates at most once per day of month unless asked to report or to check for a
	 * profile update. The stored default of 40 can never equal a day of month, so the first ever
	 * call always checks.
	 */
	public void checkUpdate(final boolean showNoUpdate,
			final boolean profileUpdate) {
		long startCheckUpdate = System.currentTimeMillis();

		// A running download only shows a toast, and no new check starts.
		if (UpdateService.isDownloading) {
			new Handler().post(new UpdateInProgressToast(this));
		} else {
			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (showNoUpdate || day != preferences.getInt("day", 40)
					|| profileUpdate) {
				UpdateChecker.checkUpdateAsync(new VersionCheckHandler(this,
						profileUpdate, showNoUpdate));
				preferences.putInt2("day", day);

				// Each check that starts is also logged with the channel, device id and version.
				Map messageMap = new HashMap();
				messageMap.put("STATUS", "CHECK_UPDATE");
				messageMap.put("EID", DeviceInfo.getChannelId(this));
				messageMap.put("UID", deviceId);
				messageMap.put("CONTEXT", "MainActivity");
				messageMap.put("VERSION", String.valueOf(appVersionCode));
				LogUploader.recordDataType(this, messageMap);
			}
		}

		long now = System.currentTimeMillis();

		Logger.debug("time", "checkUpdate " + (now - startCheckUpdate));

	}

	/**
	 * Applies the same pending-answer takeover as showAnswer, returns on "abort_answer", and hands
	 * the text to ShowPopupRunnable on a new thread.
	 */
	public void sendHerSaidHelp(boolean playTTS, boolean showHelpItem, Map messageMap) {
		long currentTimeShowHelpItem = System.currentTimeMillis();

		String herSaid = (String) messageMap.get("words");

		if (SessionState.getInstance().request != null
				&& SessionState.getInstance().request.getQueryType() == MainController.STATE_THINKING) {
			if (getAnswerText() != null) {
				if (SessionState.getInstance().response != null) {
					herSaid = getAnswerText();
					setAnswerText((String) null);
					if ("abort_answer".equals(herSaid)) {
						return;
					}
				} else
					setAnswerText((String) null);
			}
		}

		Thread showPopup = new Thread(
				new ShowPopupRunnable(this, messageMap, showHelpItem,
						playTTS, herSaid));
		showPopup.start();

		long now = System.currentTimeMillis();

		Logger.debug("time", "herSaidHelp " + (now - currentTimeShowHelpItem));
	}

	/**
	 * A delayed guide may show only when the screen is visible and no speech, recognizer window or
	 * progress dialog is active. It also needs a voice page, or a card count that has not grown
	 * past size: a guide scheduled at 3 cards is refused once there are 5.
	 */
	public boolean canShowGuide(boolean isVoicePage, int size) {
		boolean result = false;

		if (activityStopped) {
			Logger.debug("guide", "activity stoped");
		} else if (ttsPlayer != null && ttsPlayer.isSpeaking()) {
			Logger.debug("guide", "tts playing");
		} else if (asrManager != null && asrManager.getCurrentEngine() != null
				&& asrManager.getCurrentEngine().isShowing()) {
			Logger.debug("guide", "asr showing");
		} else if (progressDialog != null && progressDialog.isShowing()) {
			Logger.debug("guide", "progress on");
		} else if (isVoicePage || helpItemList == null
				|| helpItemList.size() <= size) {
			Logger.debug("guide", "ok");
			result = true;
		} else {
			Logger.debug("guide", "item count unmatch");
		}
		return result;
	}

	/**
	 * Stops speech synchronously and gives audio focus back, but only when an engine exists;
	 * ttsPlaying is cleared either way.
	 */
	public void stopTts() {
		if (ttsPlayer != null) {
			ttsPlayer.stop();
			resumeMusic();
		}
		ttsPlaying = false;

	}

	/**
	 * Like handleWidgetSaid, but for lock-screen queries in lock_said, guarded by the same
	 * counter. When a response is already stored it is replayed locally instead of being sent
	 * again.
	 */
	public void handleLockSaid(Intent I) {
		try {
			String queryInput = null;
			if (I != null && I.getExtras() != null) {
				queryInput = I.getExtras().getString("lock_said");
				// is_click defaults to false and is read even when no query follows.
				isClickLock = I.getExtras().getBoolean("is_click", false);
			}
			if (queryInput != null
					&& !"".equals(queryInput)
					&& I.getExtras().getInt("widget_count") == Widget_PhoneActivity
							.getWidgetCount()) {
				dismissProgress();
				if (findViewById(R.id.text_input_bar).getVisibility() == View.VISIBLE) {
					findViewById(R.id.back_to_voice).performClick();
				}
				if (SessionState.getInstance().response != null) {
					LogUploader.recordCommandType(this, SessionState.getInstance().response,
							queryInput, 5, null, "Locker");
					MeSaidCard item = showQuery(queryInput);
					clearOldAnswer();
					currentQuestionItem = item;

					try {
						// Voice settings are applied first; a failure there is logged and the
						// replay still goes ahead.
						requestSender.applyVoiceSettings();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The pending response is handled, then shown through refreshMessages, then a
					// recall timer is scheduled for it.
					MessageManager.handleResponse(
							MessageManager.pendingResponse,
							this);
					refreshMessages();
					MessageManager.scheduleRecallTimer(
							SessionState.getInstance().response, this);

				} else {
					// A click from the lock screen disables the keyguard and records it, so
					// onPause can restore it.
					if (isClickLock) {
						AlarmHelper.disableKeyguard(this);
						alarmPending = true;
					}
					sendQuery(queryInput, true, I.getExtras().getString(
							"voice_engine"), false, "Locker");
				}
				I.setAction("");
				I.putExtra("lock_said", "");
				Widget_PhoneActivity.incrementWidgetCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSizeChanged(BrameDorScrollView scrollView, int x, int y,
			int oldx, int oldy) {

	}

	/**
	 * Inserts the help card at the front through the queue, which can return null; only then is
	 * the view added, without any filler or scroll update.
	 */
	public void showHelpItem(BaseItem helpItem) {
		long shihelpItem = System.currentTimeMillis();

		BaseItem newItem = helpItemList.insertFirst(helpItem);
		if (newItem != null)
			addItemToView(newItem, true);

		long endhelpItem = System.currentTimeMillis();
		Logger.debug("time", "showHelpItem" + (endhelpItem - shihelpItem));
	}

	public void addItemToView(BaseItem helpItem, boolean hasFixedHeight) {

		if (helpItem.getView() == null) {
			helpItem.setView(LayoutInflater.from(this).inflate(
					helpItem.getType(), contentLayout, false));
			try {
				helpItem.bind();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The layout keeps at most 30 children: when it reaches 30, the oldest view at index 0
		// goes before the new one is added.
		if (contentLayout.getChildCount() == 30)
			contentLayout.removeViewAt(0);

		Logger.debug("linear max test",
				Integer.toString(helpItem.getIndex()));
		contentLayout.addView(helpItem.getView(), helpItem.getIndex());
		helpItem.animateIn(0);

		helpItemList.releaseRecycled();
	}

	/**
	 * Finishes pending cards, then shows the words as a reply.
	 */
	public void sendQueryAndClear(String words, boolean hasWake) {
		helpItemList.finishAll();

		sendQueryNoSource(words, hasWake, false);
	}

	/**
	 * onReset stops on the calling thread; otherwise TtsStopThread stops the engine off the
	 * caller's thread. Audio focus is released right away in both cases.
	 */
	public void stopTtsOrPlay(boolean onReset) {
		if (ttsPlayer != null) {
			if (!onReset)
				new TtsStopThread(this).start();
			else
				ttsPlayer.stop();
			resumeMusic();
		}
		ttsPlaying = false;
	}

	/**
	 * Position 0 and positions past the last child are ignored.
	 */
	public void scrollToPosition(int position) {
		if (position > 0 && position < contentLayout.getChildCount()) {
			mainScrollView.post(new ScrollToChildRunnable(this, position));
		}
	}

	/**
	 * Returns null for an index outside the list instead of throwing.
	 */
	public BaseItem getItemAt(int index) {
		List items = helpItemList.getItems();

		if (index < items.size() && index > -1) {
			BaseItem item = (BaseItem) items.get(index);
			return item;
		}

		return null;
	}

	/**
	 * Stops speech, switches back to the voice bar if the text bar is up, and clicks the
	 * microphone unless the voice cover already shows.
	 */
	public void showVoiceInput() {
		onAppReady();

		if (findViewById(R.id.back_to_voice).getVisibility() == View.VISIBLE) {
			findViewById(R.id.back_to_voice).performClick();
		}

		if (findViewById(R.id.voice_cover).getVisibility() != View.VISIBLE)
			findViewById(R.id.main_mac).performClick();
	}

	/**
	 * Actions containing SEARCH_LONG_PRESS or ASSIST open voice input. The action is then blanked
	 * so onResume does not react to the same intent again.
	 */
	public void handleAssistIntent(Intent intent) {
		if (intent != null && intent.getAction() != null) {
			String action = intent.getAction();
			if (action != null && action.indexOf("action.SEARCH_LONG_PRESS") != -1 || action.indexOf("ASSIST")!=-1){
				showVoiceInput();
				intent.setAction("");
			}
		}
	}

	/**
	 * Resets the filler to the free area and subtracts the measured heights of the cards from the
	 * latest question onward. With 1000 px free and cards of 300 and 400 px, the filler is 300 px;
	 * cards of 1200 px give 0.
	 */
	public void updateFillHeight(BaseItem newItem) {

		computeFillHeight();

		// Without a current question on screen, and with no new question card, the filler drops to
		// 0.
		if ((currentQuestionItem == null
				|| currentQuestionItem.getIndex() == -1)
				&& !(newItem != null && newItem instanceof MeSaidCard)) {

			fillHeight = 0;
		} else {
			// A newly added question card starts the count itself, because it is not yet
			// currentQuestionItem.
			int startPosition = newItem != null && newItem instanceof MeSaidCard
					? newItem.getIndex() : currentQuestionItem.getIndex();

			List items = helpItemList.getItems();
			for (int i = startPosition; i < items.size(); i++) {
				BaseItem item = (BaseItem) items.get(i);
				if (item != null && item.getView() != null) {
					// Each card is measured at most as wide as the screen, with unlimited height,
					// so its natural height is used.
					int w = View.MeasureSpec.makeMeasureSpec(
							getScreenWidth(),
							View.MeasureSpec.AT_MOST);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					item.getView().measure(w, h);
					int itemHeight = item.getView().getMeasuredHeight();

					Logger.debug("MAINUI", "itemHeight : " + itemHeight);

					fillHeight -= itemHeight;
				}
			}
		}

		if (fillHeight < 0)
			fillHeight = 0;

		Logger.debug("MAINUI", "fillHeight : " + fillHeight);

		View fillView = findViewById(R.id.fill_view);
		if (fillView != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fillView
					.getLayoutParams();
			params.height = fillHeight;
			fillView.setLayoutParams(params);
		}
	}

	/**
	 * Inflates and binds the card if needed, inserts it at its model index, resizes the filler,
	 * recolours the input bar and scrolls. The order matters: the filler must be resized before
	 * scrolling.
	 */
	public void addItemView(BaseItem newItem, boolean hasFixedHeight) {
		if (newItem.getView() == null) {
			newItem.setView(LayoutInflater.from(this).inflate(
					newItem.getType(), contentLayout, false));
			try {
				newItem.bind();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (contentLayout.getChildCount() == 30)
			contentLayout.removeViewAt(0);

		Logger.debug("linear max test",
				Integer.toString(newItem.getIndex()));
		contentLayout.addView(newItem.getView(), newItem.getIndex());

		long startUpdateFillHight = System.currentTimeMillis();

		updateFillHeight(newItem);

		updateInputBarBackground(mainScrollView.getScrollY());

		long endUpdateFillHight = System.currentTimeMillis();
		Logger.debug("time", "measure when add " + newItem.toString() + " " + (endUpdateFillHight - startUpdateFillHight));

		// Fixed-height cards scroll to the very bottom; others scroll to the current question
		// instead.
		if (hasFixedHeight) {

			mainScrollView.post(new ScrollToBottomRunnable(this));
		} else {
			scrollToBottom();
		}
		newItem.animateIn(0);

		helpItemList.releaseRecycled();
	}

	/**
	 * Shows raw words as a debug card through the normal queue.
	 */
	public void sendWords(String words) {
		Map messageMap = new HashMap();
		messageMap.put("words", words);
		addItem(new DebugItemPage(this,
				messageMap));
	}

	public void setServerText(String text, boolean needToShow) {
		Logger.info("MainActivity", "setServerTextView");
		serverTextView.setText(text);
		if (needToShow) {
			serverTextView.setVisibility(View.VISIBLE);
		} else {
			serverTextView.setVisibility(View.GONE);

		}

	}

	public void setAppReady(boolean b) {
		isAppReady = b;
	}

	/**
	 * Runs ShareEnableTask 2000 ms later on the daemon dayTimer; onResume calls this each time.
	 */
	public void scheduleDelayedTask() {
		ShareEnableTask dayTask = new ShareEnableTask(this);
		dayTimer.schedule(dayTask, 2000);
	}

	/**
	 * Keeps the first maxItemCount + 1 cards. With maxItemCount 5, cards are removed at index 6
	 * until 6 remain.
	 */
	public void trimItems(int maxItemCount) {
		while (helpItemList.size() > maxItemCount + 1) {
			removeItemAt(maxItemCount + 1);
		}
	}

	/**
	 * Replays a recall query whose action ends with TO_MAIN, once per tag. Null query or tag
	 * values are skipped, and any earlier question is dropped before a listening-state request is
	 * sent.
	 */
	public void handleRecallIntent(Intent I) {
		if (I != null && I.getAction() != null) {
			String action = I.getAction();
			if (action != null
					&& action.endsWith("com.bramedor.messagerecall.TO_MAIN")
					&& I.getExtras() != null) {
				String queryInput = I.getExtras().getString("query");
				String recallTag = I.getExtras().getString("tag");
				if (queryInput == null || recallTag == null
						|| recalledTags.contains(recallTag)) {
					return;
				}
				recalledTags.add(recallTag);
				Logger.debug("recall", "recall on resume, query:" + queryInput);
				LogUploader.recordClick(this, "recall_back",
						"recall_success", -1, queryInput);

				if (queryInput != null) {
					clearOldAnswer();
					currentQuestionItem = null;
					helpItemList.finishAll();
					showProgress("消息加载中...", true);
					requestSender.startRequest(getDeviceId(this), queryInput,
							false, null, asrSessionId, false, null,
							MainController.STATE_LISTENING, "MainActivity");
				}
			}
		}
	}

	public void setAnswerText(String answerText2) {
		answerText = answerText2;
	}

	public void setDefaultServerText(String text, boolean needToShow) {
		Logger.info("MainActivity", "setdefaultserverTextview");
		defaultServerTextView.setText(text);
		if (needToShow) {
			defaultServerTextView.setVisibility(View.VISIBLE);
		} else {
			defaultServerTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * onReleaseHook is empty here, so only the alarm intro check runs.
	 */
	public void releaseResources() {
		onReleaseHook();

		refreshAlarmIntro();
	}

	/**
	 * The bar gets its opaque background while the unscrolled part of the content still reaches
	 * the free area, and turns transparent once it does not. With 1500 px of content, 600 px free
	 * and a scroll of 800, 700 is at least 600, so the bar stays opaque. Zero sizes leave it
	 * unchanged.
	 */
	public void updateInputBarBackground(int scrollY) {

		int contentHeight = getContentHeight();
		int freeHeight = getFreeHeight();
		if (contentHeight > 0 && freeHeight > 0) {
			if (contentHeight - scrollY >= freeHeight) {
				findViewById(R.id.fake_voice_input_bar).setBackgroundResource(
						R.drawable.main_inputbar_bg);
			} else {
				findViewById(R.id.fake_voice_input_bar).setBackgroundResource(
						android.R.color.transparent);
			}
		}
	}

	/**
	 * Clears the cache each time, so the animation page is loaded fresh.
	 */
	public void loadAnimUrl(String url) {
		animWebView.clearCache(true);
		animWebView.setVisibility(View.VISIBLE);
		animWebView.loadUrl(url);
	}

	public void onReleaseHook() {

	}

	public void refreshAlarmIntro() {
		if (alarmIntroController != null)
			alarmIntroController.check();
	}

	public void hideKeyboard() {
		// hide softinput
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(voiceInputView.getWindowToken(), 0);
	}

	public void showVoiceInputBar() {
		if (findViewById(R.id.fake_voice_input_bar).getVisibility() != View.VISIBLE)
			findViewById(R.id.fake_voice_input_bar).setVisibility(View.VISIBLE);
	}

	public void hideVoiceInputBar() {
		if (findViewById(R.id.fake_voice_input_bar).getVisibility() != View.GONE) {
			findViewById(R.id.fake_voice_input_bar).setVisibility(View.GONE);
		}
	}

	/**
	 * Requesting audio focus is what pauses other players; resumeMusic abandons it again.
	 */
	public void pauseMusic() {
		MusicControlCenter controlCenter = MusicControlCenter
				.getInstance(MainActivity.this);
		controlCenter.requestAudioFocus();
	}

	public void resumeMusic() {
		MusicControlCenter controlCenter = MusicControlCenter
				.getInstance(MainActivity.this);
		controlCenter.abandonAudioFocus();
	}

	/**
	 * Collapses the current question card: editing is disabled, the edit, search and divider parts
	 * are hidden, and its resend action is cancelled by a simulated click.
	 */
	public void clearOldAnswer() {
		if (currentQuestionItem != null) {
			currentQuestionItem.disableEdit();
			currentQuestionItem.getView().findViewById(R.id.editable)
					.setVisibility(View.GONE);
			currentQuestionItem.getView().findViewById(R.id.search_wrap_layout)
					.setVisibility(View.GONE);
			currentQuestionItem.getView().findViewById(R.id.me_said_divider)
					.setVisibility(View.GONE);
			currentQuestionItem.getView().findViewById(R.id.resend_cancel)
					.performClick();
			currentQuestionItem.getView().invalidate();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Request code 0 speaks a confirmation for results 102 and 103. Request code 201 with
	 * RESULT_OK shows the changed alarm only when the result was an edit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) { // 意见反馈
			switch (resultCode) {
			case 102: {
				speak("您的反馈已经成功发送，谢谢。");
				break;
			}
			case 103: {
				speak("您的反馈已经取消。");
				break;
			}
			default:
				break;
			}

		} else if (requestCode == 201 && resultCode == RESULT_OK) {
			TimeAlarm alarm = AlarmScheduler.alarmFromIntent(data);
			if (data.getBooleanExtra("isEdit", false)) {
				speak("您已成功修改提醒");
				addItem(new TimeAlarmItemView(this, alarm, false));
			}
		}
	}

	@Override
	public void onClick(View view) {
		Animation hideLeftTtAnimation = null;
		Animation showRightTtAnimation = null;
		switch (view.getId()) {
		// Share and send are guarded against double clicks; the bar switches are not.
		case R.id.main_share:
			if (!isDoubleClick()) {
				LogUploader.recordClick(this, "main", "main_share",
						-1, null);
				OptionsMenuController.shareWithImage(this);

			}
			break;
		case R.id.go_to_push:
			LogUploader.recordClick(this, "main", "go_to_push",
					-1, null);
			releaseResources();
			Intent i = new Intent(this, TimeAlarmViewActivity.class);
			startActivity(i);
			break;
		// Slides the voice bar out to the left and the text bar in from the right. fillAfter keeps
		// both at their end positions, and the listeners change visibility when the animations
		// finish.
		case R.id.go_to_text:
			LogUploader.recordClick(this, "main", "go_to_text",
					-1, null);
			hideLeftTtAnimation = AnimationUtils.loadAnimation(this,
					R.anim.activity_out_to_left);
			showRightTtAnimation = AnimationUtils.loadAnimation(this,
					R.anim.activity_in_from_right);
			hideLeftTtAnimation.setFillAfter(true);
			showRightTtAnimation.setFillAfter(true);
			showRightTtAnimation
					.setAnimationListener(new TextInputShowAnimationListener(
							this));
			hideLeftTtAnimation
					.setAnimationListener(new VoiceBarHideAnimationListener(
							this));
			findViewById(R.id.voice_input_bar).startAnimation(
					hideLeftTtAnimation);
			findViewById(R.id.text_input_bar).startAnimation(
					showRightTtAnimation);
			break;
		// The mirror of go_to_text, with the keyboard hidden first.
		case R.id.back_to_voice:
			LogUploader.recordClick(this, "main", "back_to_voice",
					-1, null);
			hideKeyboard();
			hideLeftTtAnimation = AnimationUtils.loadAnimation(this,
					R.anim.activity_out_to_right);
			showRightTtAnimation = AnimationUtils.loadAnimation(this,
					R.anim.activity_in_from_left);
			hideLeftTtAnimation.setFillAfter(true);
			showRightTtAnimation.setFillAfter(true);
			showRightTtAnimation
					.setAnimationListener(new VoiceBarShowAnimationListener(
							this));
			hideLeftTtAnimation
					.setAnimationListener(new TextInputHideAnimationListener(
							this));
			findViewById(R.id.text_input_bar).startAnimation(
					hideLeftTtAnimation);
			findViewById(R.id.voice_input_bar).startAnimation(
					showRightTtAnimation);
			break;
		case R.id.send_voice:
			if (!isDoubleClick()) {
				LogUploader.recordClick(this, "main", "send_voice",
						-1, null);

				// Empty or whitespace-only input is ignored. Anything else is sent trimmed with
				// hasWake false, which restarts the session timer.
				if (voiceInputView.getText() == null || voiceInputView.getText().toString().trim().length() == 0) {
					return;
				}

				hideKeyboard();
				sendQuery(voiceInputView.getText().toString().trim(), false,
						null, false, "MainActivity");

			}
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Builds the activity in a fixed order, timing each step. SessionState is reset and
		// instance is set before MainController and MainPage are created and before
		// uploadClientData reads instance. initConfig must run before handlePackageInfo, which
		// uses the preferences it creates.
		long startCreate = System.currentTimeMillis();

		long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_main);
		Logger.debug("onCreate Cost Time", "setContentView : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		handleHeadHeight();
		Logger.debug("onCreate Cost Time", "handleHeadHeight : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		initDebugMap();
		Logger.debug("onCreate Cost Time", "initDebugMap : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		registerObservers();
		Logger.debug("onCreate Cost Time", "registerObserver : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		SessionState.getInstance().reset();
		instance = this;
		SessionState.getInstance().context = this;
		helpItemList = new MessageQueue();
		speechSettings = new SndaSpeechListener(this);
		requestSender = new MainController(this);
		dispatcher = new MainPage(this);
		initViews();

		Logger.debug("onCreate Cost Time", "initViews : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();

		Logger.debug("onCreate Cost Time", "updateYZSData : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		initSpeechModel();
		Logger.debug("onCreate Cost Time", "initYZSModel : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		uploadClientData();
		Logger.debug("onCreate Cost Time", "uploadClientData : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		initConfig();
		Logger.debug("onCreate Cost Time", "initConfig : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		handlePackageInfo();
		Logger.debug("onCreate Cost Time", "handlePackageInfo : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		uploadLog();
		Logger.debug("onCreate Cost Time", "uploadLog : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		sendSilenceRequest();
		Logger.debug("onCreate Cost Time", "sendSilenceRequest : "
				+ (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		registerWXApp();
		Logger.debug("onCreate Cost Time", "registeWXApp : " + (System.currentTimeMillis() - start));

		start = System.currentTimeMillis();
		startPushService();
		Logger.debug("onCreate Cost Time", "startService : "
				+ (System.currentTimeMillis() - start));

		System.currentTimeMillis();
		// Lets the first onStart show the welcome card.
		firstStartFlag = true;
		AlarmHelper.enableNotify(this);

		long endCreate = System.currentTimeMillis();
		Logger.debug("onCreate Cost Time", "MainActivity onCreate " + (endCreate - startCreate));
	}

	/**
	 * Dialog id 1 is a non-cancelable confirm dialog whose two buttons use ExitConfirmListener and
	 * ExitCancelListener; other ids go to the platform.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_title);
			builder.setMessage(R.string.dialog_msg)
					.setCancelable(false)
					.setPositiveButton(R.string.dialog_pos,
							new ExitConfirmListener(this))
					.setNegativeButton(R.string.dialog_neg,
								new ExitCancelListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Clears and re-inflates the menu on each call and creates a new OptionsMenuController for it,
	 * which sendQuery later uses to reveal the debug entry.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Logger.debug("BrameDorActivity", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		optionsMenu = menu;
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.main_options_menu, menu);
		menuController = new OptionsMenuController(this, menu, preferences);
		return true;
	}

	/**
	 * Stops location, releases the recognizer, unregisters observers, unbinds services, saves the
	 * music state, releases speech and views, clears the static instance, and detaches from the
	 * link service. The whole body sits in a NullPointerException catch, so a null met partway
	 * skips the steps after it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			try {
				if (appStatus != null && appStatus.started) {
					appStatus.stop();
				}
				RecognizerFactory.getInstance(this).release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!appStatus.started)
				try {
					if (locationService != null)
						locationService.setLooping(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			if (contactObserver != null)
				getContentResolver().unregisterContentObserver(contactObserver);

			if (appChangedReceiver != null)
				unregisterReceiver(appChangedReceiver);

			if (mediaObserver != null)
				getContentResolver().unregisterContentObserver(mediaObserver);

			try {
				if (playServiceBinder != null) {
					ArtworkCache.unbind(playServiceBinder);
					playServiceBinder = null;
				}

				if (dataServiceBinder != null) {
					ArtworkCache.unbind(dataServiceBinder);
					dataServiceBinder = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			MusicState.getInstance().reset();

			if (musicSession != null)
				musicSession.release(false);
			if (MusicState.getInstance().getOpenStreams() != null) {
				MusicState.getInstance().closeStreams();
			}
			musicSession = null;

			// The play service is paused, moved back with previous and asked to save its state
			// before the reference is dropped.
			if (playService != null)
				try {
					playService.pause();
					playService.previous();
					playService.saveState();
					playService = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			SessionState.getInstance().reset();
			clearTempPictures();
			SpeechEngineFactory.releaseAll();

			if (routineUploadTask != null)
				routineUploadTask.cancel();
			if (routineTimer != null)
				routineTimer.cancel();

			Logger.debug("main", "destory");
			instance = null;
			// Both the memory and disk image caches are cleared when the screen is destroyed.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			if (helpItemList != null) {
				helpItemList.releaseAll();
				helpItemList = null;
			}

			if (asrManager != null)
				asrManager.release();
			asrManager = null;
			if (ttsPlayer != null)
				ttsPlayer.release();
			ttsPlayer = null;
			if (requestSender != null)
				requestSender.detach();
			requestSender = null;
			helpItemList = null;

			if (menuController != null)
				menuController.releaseActivities();

			menuController = null;
			locationService = null;

			preferences = null;

			if (animWebView != null) {
				try {
					animWrapLayout.removeView(animWebView);
					animWebView.releaseContext();
					animWebView.removeAllViews();
					animWebView.destroy();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			animWebView = null;
			if (screenAnimView != null)
				screenAnimView.detach();
			screenAnimView = null;
			dispatcher = null;

			if (voiceCoverLayout != null) {
				voiceCoverLayout.removeAllViews();
				voiceCoverLayout = null;

			}
			if (alarmCountController != null) {
				alarmCountController.dismiss();
				alarmCountController = null;
			}

			if (alarmIntroController != null)
				alarmIntroController = null;

			endSyncProxyInstance2();
			AppLinkService svc1 = AppLinkService.getInstance();
			if (svc1 != null)
				svc1.setMainActivity(null);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back sends the user to the home screen instead of finishing, so the conversation survives.
	 * Menu is swallowed while the link service runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			lastKeyCode = KeyEvent.KEYCODE_BACK;

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU && AppLinkService.getInstance().isRunning()){
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Mode 2 shows the artist view and, with no play service, cancels notification 1. The intent
	 * then goes through the same handlers as in onResume. This method does not call setIntent, so
	 * onResume's getIntent() still returns the intent that started the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		int type = intent.getIntExtra("mode", 0);
		if (type == 2) {
			if (musicSession != null)
				musicSession.showArtistView();
			if (playService == null) {
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.cancel(1);
			}
		}
		System.out.println("action :" + intent.getAction());
		handleAssistIntent(intent);
		handleWidgetSaid(intent);
		handleLockSaid(intent);
		handleRecallIntent(intent);
	}

	/**
	 * Marks the screen stopped, resets the recognizer view, stops speech and restores a keyguard
	 * disabled by a lock-screen query, then dismisses open dialogs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		activityStopped = true;
		asrManager.restoreEngine();
		asrManager.hideHint();
		stopTts();
		if (alarmPending) {
			AlarmHelper.restoreKeyguard();
			alarmPending = false;
		}
		DialogManager.getInstance().dismissAll();
	}

	/**
	 * Uses logTimer, which only uploadLog in onCreate creates.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		StatsReportTask statReport = new StatsReportTask(this);
		logTimer.schedule(statReport, 0);
	}

	/**
	 * Reapplies the launching intent on every resume. Its handlers clear their own markers, so a
	 * query is sent only once. It also refreshes the read icon, attaches the music host and
	 * updates the alarm count.
	 */
	@Override
	public void onResume() {
		long startResume = System.currentTimeMillis();

		super.onResume();
		if(getIntent()!=null&& getIntent().hasExtra("package_name")){
				AppLauncher.handleJumpResult(this, getIntent());

		}
		activityStopped = false;

		Intent intent = getIntent();
		System.out.println("on resume");

		if (ttsPlayer != null)
			ttsPlayer.resume();
		handleAssistIntent(intent);
		handleWidgetSaid(intent);
		handleLockSaid(intent);
		scheduleDelayedTask();

		// The upgrade dialog opens when the stored force_version equals the installed version
		// code.
		if (preferences.contains("force_version")) {
			int version = preferences.getIntOrMinusOne("force_version");
			if (version == appVersionCode) {
				dismissProgress();
				MessageManager.showUpgradeDialog(this);
			}
		}

		// The read hint shows the disabled icon only when voice_broadcast is present and false; a
		// missing setting counts as on.
		if (preferences.contains("voice_broadcast")
				&& !preferences.getBoolean("voice_broadcast")) {
			if (currentTextItem != null && currentTextItem.getView() != null) {
				if (currentTextItem.getView().findViewById(R.id.read_hint) != null) {
					((ImageView) currentTextItem.getView().findViewById(R.id.read_hint))
							.setImageResource(R.drawable.her_said_disable);
				}
			}
		} else {
			if (currentTextItem != null && currentTextItem.getView() != null) {
				if (currentTextItem.getView().findViewById(R.id.read_hint) != null) {
					((ImageView) currentTextItem.getView().findViewById(R.id.read_hint))
							.setImageResource(R.drawable.her_said_sleep);
				}
			}
		}

		handleRecallIntent(intent);

		int type = intent.getIntExtra("mode", 0);
		if (type == 2) {
			if (musicSession != null) {
				musicSession.showArtistView();
			}
			if (playService == null) {
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.cancel(1);
			}
		}

		MusicControlCenter center = MusicControlCenter
				.getInstance(MainActivity.this);
		// When a music host exists, it builds the player session into this screen's list and
		// scroll view, and then the play service is bound. Failures are ignored.
		if (center.host != null) {
			try {

				musicSession = center.host.setHost(MainActivity.this, getContentLayout(), getScrollView(),
						true, 2);
				MusicState.getInstance().setMainView(musicSession);
				bindPlayService();

			} catch (Exception e) {}
		}

		if (alarmCountController != null)
			alarmCountController.refreshCount(this);

		long endResume = System.currentTimeMillis();
		Logger.debug("time",  "MainActivity onResume " + (endResume - startResume));

	}

	/**
	 * Starts location, chooses the greeting, refreshes online parameters at most hourly, and then
	 * looks for a paired car device.
	 */
	@Override
	public void onStart() {
		long start = System.currentTimeMillis();

		long start1 = System.currentTimeMillis();
		super.onStart();

		initLocation();

		Logger.debug("onStart Cost time", "initLocationService: "
				+ (System.currentTimeMillis() - start1));

		start1 = System.currentTimeMillis();
		handleFirstStart();
		Logger.debug("onStart Cost time", "handleFirstStart: "
				+ (System.currentTimeMillis() - start1));

		start1 = System.currentTimeMillis();
		instance = this;
		updateOnlineParameter();
		Logger.debug("onStart Cost time", "updateOnlineParameter: "
				+ (System.currentTimeMillis() - start1));

		long end = System.currentTimeMillis();
		Logger.debug("time", "MainActivity onStart " + (end - start));
		startSyncProxyService2();
	}

	/**
	 * Stops location updates and schedules one immediate upload on the routine timer.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (lastKeyCode == KeyEvent.KEYCODE_BACK) {
		}

		if (appStatus != null)
			appStatus.stop();

		scheduleUpload(true);
	}

	/**
	 * Lazy mode runs MainIdleTimerTask once, right away. Otherwise IdleTimerTask repeats every 3
	 * minutes (180000 ms), or every log_interval milliseconds when that value parses as a long. A
	 * java.util.Timer accepts a given TimerTask only once, so the repeating branch can run once
	 * per routineUploadTask.
	 */
	public void scheduleUpload(boolean lazyUpload) {

		if (routineTimer == null)
			routineTimer = new Timer(true);
		if (lazyUpload) {
			TimerTask upload = new MainIdleTimerTask(this);
			routineTimer.schedule(upload, 0);
		} else {
			if (routineUploadTask == null) {
				routineUploadTask = new IdleTimerTask(this);
				Logger.debug("Upload", "new routineUpload");
			}

			long uploadInterval = 3 * 60 * 1000;
			if (preferences != null && preferences.contains("log_interval")) {
				try {
					uploadInterval = Long.parseLong(preferences.getStringOrEmpty("log_interval"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			routineTimer.schedule(routineUploadTask, 0, uploadInterval);
		}

	}

	/**
	 * Free area = window height minus the 40.5 dp header, the bottom bar (48.5 dp, or 75 dp while
	 * the voice bar shows) and the status bar top. At density 2 on a 1280 px window with a 50 px
	 * status bar and the voice bar up: 1280 - 81 - 150 - 50 = 999 px.
	 */
	public int getFreeHeight() {
		int header = DisplayHelper.dpToPx(40.5f);
		int bottom = DisplayHelper.dpToPx(48.5f);
		if (findViewById(R.id.voice_input_bar).getVisibility() == View.VISIBLE)
			bottom = DisplayHelper.dpToPx(75);

		int g = getWindow().getDecorView().getHeight();
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		int stateBar = outRect.top;

		return g - header - bottom - stateBar;
	}

	/**
	 * Sums the natural heights of all cards in the model, each measured at most screen width wide;
	 * cards without a view add nothing.
	 */
	public int getContentHeight() {
		int newHeight = 0;
		List items2 = helpItemList.getItems();
		for (int i = 0; i < items2.size(); i++) {
			BaseItem item = (BaseItem) items2.get(i);
			if (item != null && item.getView() != null) {
				int w = View.MeasureSpec.makeMeasureSpec(getScreenWidth(),
						View.MeasureSpec.AT_MOST);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				item.getView().measure(w, h);
				int itemHeight = item.getView().getMeasuredHeight();
				newHeight += itemHeight;
			}
		}

		return newHeight;
	}

	/**
	 * Uses the same formula as getFreeHeight but stores the result in fillHeight, which callers
	 * then reduce.
	 */
	public void computeFillHeight() {
		int header = DisplayHelper.dpToPx(40.5f);
		int bottom = DisplayHelper.dpToPx(48.5f);
		if (findViewById(R.id.voice_input_bar).getVisibility() == View.VISIBLE)
			bottom = DisplayHelper.dpToPx(75);

		int g = getWindow().getDecorView().getHeight();
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		int stateBar = outRect.top;

		Logger.debug("MAINUI", "header : " + header);
		Logger.debug("MAINUI", "bottom : " + bottom);
		Logger.debug("MAINUI", "srceen : " + g);
		Logger.debug("MAINUI", "stateBar : " + stateBar);

		fillHeight = g - header - bottom - stateBar;
	}

	public int getScreenWidth() {
		if (screenHeight == -1 || screenWidth == -1) {
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		return screenWidth;
	}

	/**
	 * A null view means the voice input field receives the keyboard.
	 */
	public void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
		if(view  == null)
			imm.showSoftInput(voiceInputView, 0);
		else
			imm.showSoftInput(view, 0);
	}

	public int getScreenHeight() {
		if (screenHeight == -1 || screenWidth == -1) {
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		return screenHeight;
	}

	/**
	 * Binding through ArtworkCache; a null token is only printed, and playConnection receives the
	 * service once it connects.
	 */
	public void bindPlayService() {
		playServiceBinder = ArtworkCache.bind(this, playConnection, PlayService.class);
		if (playServiceBinder == null) {
			System.out.println("bind error!");
		}
	}

	public void unbindPlayService() {
		if (playServiceBinder != null) {
			ArtworkCache.unbind(playServiceBinder);
			playServiceBinder = null;
		}

	}

	public void bindDataService() {
		dataServiceBinder = ArtworkCache.bind(this, dataConnection, DataService.class);
		if (dataServiceBinder == null) {
			System.out.println("bind error!");
		}
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public BrameDorScrollView getScrollView() {

		return mainScrollView;
	}

	public MessageQueue getHelpItemList() {
		return helpItemList;
	}
}
