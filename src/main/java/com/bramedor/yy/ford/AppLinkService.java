/*
 * Runs as a sticky Android service that creates and holds one proxy object (com.a.a.e.h) and
 * receives that proxy's callbacks by implementing com.a.a.e.b.a. Most callbacks do nothing, log,
 * or post a numbered message to mainHandler, so the follow-up work runs on the main looper rather
 * than inside the callback. An HMI_FULL notification in the main context shows the greeting,
 * subscribes buttons and posts a welcome prompt. Speech input runs in steps: startRecognizer arms
 * a one-count CountDownLatch, startSpeechRecognition sends an ak request and starts the
 * recognizer, audio chunk notifications are posted as what 4, and the al and s responses count the
 * latch down. The static instance, hmiActive and hmiLevel fields are shared with other classes,
 * and each request built here takes correlationId and then increments it.
 */
package com.bramedor.yy.ford;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.a.a.e.by;
import com.a.a.e.c.a_2;
import com.a.a.e.c.aa;
import com.a.a.e.c.ab;
import com.a.a.e.c.ac;
import com.a.a.e.c.ad;
import com.a.a.e.c.af;
import com.a.a.e.c.ag;
import com.a.a.e.c.ah;
import com.a.a.e.c.aj;
import com.a.a.e.c.ak;
import com.a.a.e.c.al;
import com.a.a.e.c.an;
import com.a.a.e.c.ap;
import com.a.a.e.c.aq;
import com.a.a.e.c.at;
import com.a.a.e.c.av;
import com.a.a.e.c.aw;
import com.a.a.e.c.ax;
import com.a.a.e.c.ay;
import com.a.a.e.c.az;
import com.a.a.e.c.bb;
import com.a.a.e.c.bc;
import com.a.a.e.c.be;
import com.a.a.e.c.bg;
import com.a.a.e.c.bh;
import com.a.a.e.c.bo;
import com.a.a.e.c.bp;
import com.a.a.e.c.v;
import com.a.a.e.c.x;
import com.a.a.e.c.z;
import com.bramedor.yy.sms.SmsObserver;
import com.bramedor.yy.sms.SmsUri;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.speech.SogouSpeechManager;
import com.bramedor.yy.speech.tts.SpeechEngine;
import com.bramedor.yy.speech.tts.SpeechEngineFactory;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class AppLinkService extends Service implements com.a.a.e.b.a {

    /**
     * Both constants go, together with ZH_CN passed twice, into the proxy constructor in
     * startProxy2.
     */
    private static final String APP_NAME = "星河助理";
    private static final String APP_ID = "YOUR_APP_ID";

    int speechState = 0;
    /**
     * Takes the values 0 after a recognition request is sent, 2 after endAudioPassThru sent its
     * request, and 1 once an al response arrives while it is not 2; endAudioPassThru sends only
     * when it is 0, so it sends at most once per round.
     */
    private int audioState = 0;
    /**
     * Set back to 0 by startRecognizer when its reset flag is true.
     */
    int recognizeCount = 0;

    private BluetoothAdapter bluetoothAdapter;
    private SmsObserver smsObserver;
    /**
     * Built at field initialization with this service, registered in onCreate and unregistered in
     * onDestroy; the calls must stay paired because unregisterReceiver throws for a receiver that
     * is not registered.
     */
    private NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    /**
     * Each outgoing request built in this class uses the current value and then increments it, so
     * consecutive requests get distinct ids.
     */
    public int correlationId = 0;
    /**
     * Static, so it outlives a single service object; together with instance it decides isRunning.
     */
    private static boolean hmiActive = false;
    /**
     * Stays -1 until the first notification handled by a(af), which maps HMI_FULL to 1,
     * HMI_LIMITED to 2, HMI_BACKGROUND to 3 and HMI_NONE to 4.
     */
    public  static int hmiLevel = -1;
    public static boolean autoStart = false;

    PowerManager.WakeLock wakeLock;
    Preferences preferences;
    MainActivity mainActivity;
    /**
     * Set by scheduleCallback and completed exactly once, either by TimeoutTask when the delay
     * elapses or by cancelTimeout, and then cleared.
     */
    Completable pendingCallback;
    /**
     * One-count latch, replaced on each startRecognizer and set to null on HMI_FULL setup; it is
     * counted down by the audio responses or when a new round preempts an unfinished one.
     */
    CountDownLatch latch;
    SogouSpeechManager speechRecognizer;
    /**
     * Replaced on every speakText call, with null when the caller gives no callback.
     */
    ChoiceCallback ttsCallback = null;
    byte[] audioData;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.error("AppLinkService", "onCreate");
        super.onCreate();
        // Published before anything else so getInstance returns this service from now on;
        // onDestroy clears it again.
        instance = this;
        preferences = new Preferences(instance);
        registerSmsObserver();
        registerConnectivityReceiver();
    }

    @Override
    public void onDestroy() {
        Logger.error("AppLinkService", "onDestroy()");
        //destroy proxy if it exists
        disposeProxy();
        // disposeProxy already marks HMI inactive when a proxy existed, so this call covers the
        // case where none did.
        markHmiInactive();
        unregisterConnectivityReceiver();
        unregisterSmsObserver(); 
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //检测蓝牙状态
        Logger.error("AppLinkService", "onStartCommand");
        // The system restarts a START_STICKY service with a null intent, and in that case the
        // proxy is started without checking Bluetooth.
        if (intent != null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on a device without Bluetooth, so with an intent the
            // proxy starts only when an adapter exists and is enabled.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                startProxy2();
            }

        } else {
            startProxy2();
        }
        if (MainActivity.instance != null) {
            setMainActivity(MainActivity.instance);
        }
        return START_STICKY;
    }

    private static AppLinkService instance = null;

    public static AppLinkService getInstance() {
        return instance;
    }

    /**
     * Start the Proxy right away if it isn't already running.
     */
    public void startProxy2() {
        Logger.error("AppLinkService", "startProxy()");
        // At most one proxy exists; repeated calls skip creation but still refresh mainActivity
        // below.
        if (proxy == null) {
            try {
                // If construction throws, proxy stays null and the service stops itself.
                proxy = new com.a.a.e.h(this, APP_NAME,
                        true, com.a.a.e.c.a.i.ZH_CN, com.a.a.e.c.a.i.ZH_CN, APP_ID);
            } catch (com.a.a.a.a e) {
                e.printStackTrace();

                //error creating proxy, returned proxy = null
                if (proxy == null) {
                    stopSelf();
                }
            }
        }
        if (MainActivity.instance != null) {
            setMainActivity(MainActivity.instance);
        }
    }


    /**
     * Dispose the Proxy if it exists.
     */
    public void disposeProxy() {
        Logger.error("AppLinkService", "disposeSyncProxy()");
        if (proxy != null) {
            try {
                if (false) {
                    throw (com.a.a.a.a) null;
                }
                proxy.g();
            } catch (com.a.a.a.a e) {
                e.printStackTrace();
            }

            // Cleared even when g() threw, so a later startProxy2 builds a fresh proxy.
            proxy = null;
            markHmiInactive();
        }
    }

    /**
     * Reset the Proxy, or start it if it doesn't exist yet.
     */
    public void resetProxy() {
        Logger.error("AppLinkService", "reset");
        // An existing proxy gets a() and is kept; without one a new proxy is started.
        if (proxy != null) {
            try {
                if (false) {
                    throw (com.a.a.a.a) null;
                }
                proxy.a();
            } catch (com.a.a.a.a e) {
                e.printStackTrace();
                if (proxy == null) {
                    stopSelf();
                }
            }
        } else {
            startProxy2();
        }
    }

    private void registerSmsObserver() {
        String product = android.os.Build.DEVICE;
        // The observer is registered only on devices whose Build.DEVICE starts with "mx", and the
        // unregister path checks the same prefix plus null so the two stay symmetrical.
        if (product.startsWith("mx")) {
            smsObserver = new SmsObserver(smsHandler, getApplicationContext());
            getContentResolver().registerContentObserver(SmsUri.CONTENT_URI, true, smsObserver);
        }
    }

    private void unregisterSmsObserver() {
        String product = android.os.Build.DEVICE;
        if (product.startsWith("mx") && smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, filter);
    }


    private void unregisterConnectivityReceiver() {
        this.unregisterReceiver(connectivityReceiver);
    }


    /**
     * Return the part of the string following the first comma or the "说话" marker.
     *
     * @param str the string to check
     * @return part of the string following the marker, the same string if there is none,
     * or null if the string is blank.
     */
    public String stripPrefix(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }

        // Example: "你好,打电话" finds the ASCII comma at 2 and returns "打电话"; "请说话明天" has no comma,
        // finds the marker at 1, starts at 3 and returns "明天"; a trailing comma gives "".
        int spIdx = 0;
        int idx = str.indexOf(",");
        if (idx != -1) {
            spIdx = idx + 1;
        } else {
            idx = str.indexOf("，");
            if (idx != -1) {
                spIdx = idx + 1;
            } else {
                idx = str.indexOf("说话");
                if (idx != -1) {
                    spIdx = idx + "说话".length();
                }
            }
        }

        return str.substring(spIdx);
    }


    public void showPair(String[] pair) {
        // The pair must have at least one element; with exactly one, 1 % 1 is 0, so both lines get
        // pair[0] and showTwoLines blanks the duplicate.
        int len = pair.length;

        // Goes through getInstance rather than this, so nothing is shown once the static instance
        // has been cleared.
        AppLinkService sas = AppLinkService.getInstance();
        if (sas != null) {
            sas.showTwoLines(pair[0], pair[1 % len]);
        }
    }

    public void showTwoLines(String str1, String str2) {
        try {
            //不显示重复的内容
            if (str1 != null && str2 != null && str2.equals(str1)) {
                str2 = "";
            }
            //保证两行text一定显示的是有内容的。
            String text1 = "";
            String text2 = str2;
            if (str1 != null && str1.trim().length() > 0) {
                if (str2 != null && str2.trim().length() > 0) {
                    text1 = str1;
                    text2 = str2;
                } else {
                    text1 = "";
                    text2 = str1;
                }
            }

            // Nothing is sent, and no correlation id is used, while no proxy exists.
            if (proxy != null) {
                proxy.a(text1, text2, null, null, "按OK说话", com.a.a.e.c.a.r.CENTERED, Integer.valueOf(correlationId++));
            }
        } catch (com.a.a.a.a e) {
            com.a.a.i.d.a("Failed to send Show", e);
        }
    }

    /**
     * Show message
     */
    public void showMessage(String text) {
        try {
            if (proxy != null) {
                proxy.a(text, Integer.valueOf(10000), null, Integer.valueOf(correlationId++));
            }
        } catch (com.a.a.a.a e) {
            com.a.a.i.d.a("Failed to send Show", e);
        }
    }

    public void sendSpeechMessage(String query, String hint, String endpointer,
                                  RecognizerListener listener) {
        // The four arguments are packed in fixed order query, hint, endpointer, listener, and
        // whatever handles what 7 on mainHandler must unpack them in that same order.
        Object[] listAraay = new Object[4];
        listAraay[0] = query;
        listAraay[1] = hint;
        listAraay[2] = endpointer;
        listAraay[3] = listener;

        Message msg = mainHandler.obtainMessage();
        msg.obj = listAraay;
        msg.what = 7;
        mainHandler.sendMessage(msg);
    }

    public void speak(String text) {
        speak(text, null);
    }

    public void speak(String text, ChoiceCallback callback) {
        speakText(text, callback);
    }

    public void speakText(String text, ChoiceCallback callback) {
        String engine = null;
        // Any current playback is stopped before a new engine is fetched, so two utterances do not
        // overlap.
        stopTtsPlay();

        engine = preferences.getStringOrEmpty("tts_select");
        // A missing or blank tts_select preference falls back to the built-in default engine name.
        if (engine == null || engine.trim().length() <= 0) {
            engine = "sogou";
        }
        // A new engine is fetched on every call and replaces ttsPlayer; if the factory returns
        // null, nothing is spoken, but ttsCallback is still replaced.
        ttsPlayer = SpeechEngineFactory.getEngine(this, engine);
        if (ttsPlayer != null) {
            ttsPlayer.setCallback(new TtsListener(this));
        }
        ttsCallback = callback;
        if (ttsPlayer != null) {
            ttsPlayer.speak(text);
        }
    }

    public void stopTtsPlay() {
        if (ttsPlayer != null) {
            Logger.error("AppLinkService", "stopTtsPlay");
            SystemClock.sleep(50);
            ttsPlayer.stop();
        }
    }

    public void startSpeechRecognition(String query, String hint, String endpointer,
                                       RecognizerListener listener) {
        // TTS playback is stopped before the audio request is built and sent.
        stopTtsPlay();
        // The ak request carries the query and hint, the enum constants _16_BIT, PCM and _16KHZ,
        // the endpointer converted by by.a, and the next correlation id.
        ak mPerformAudioPassThru = new ak();
        mPerformAudioPassThru.a(query);
        mPerformAudioPassThru.b(hint);
        mPerformAudioPassThru.a(com.a.a.e.c.a.d._16_BIT);
        mPerformAudioPassThru.a(com.a.a.e.c.a.c.PCM);
        mPerformAudioPassThru.a(Boolean.valueOf(true));
        mPerformAudioPassThru.a(by.a(endpointer));
        mPerformAudioPassThru.b(Integer.valueOf(10000));
        mPerformAudioPassThru.a(com.a.a.e.c.a.k._16KHZ);
        mPerformAudioPassThru.a(Integer.valueOf(correlationId++));
        try {
            // The proxy must already exist here; if sending throws, the method returns before
            // audioState, the recognizer and speechState change, so no recognition starts.
            proxy.a(mPerformAudioPassThru);
        } catch (com.a.a.a.a e) {
            e.printStackTrace();
            return;
        }
        // Reset to 0 so endAudioPassThru may send its single end request for this round.
        audioState = 0;
        // The cast assumes the default engine's recognizer is a SogouSpeechManager.
        speechRecognizer = (SogouSpeechManager) RecognizerFactory
                .getInstance(this.getApplicationContext()).getRecognizer(
                        RecognizerFactory.defaultEngine, this.getApplicationContext());
        speechRecognizer.setListener(listener);
        speechRecognizer.startRecognition(true);
        speechState = 1;
    }

    public SogouSpeechManager getSpeechRecognizer() {
        return speechRecognizer;
    }

    public void startRecognizer(String query, String hint, String endpointer, boolean reset) {
        if (reset) {
            recognizeCount = 0;
        }

        // A latch still at count 1 means the previous round never got its response, so that round
        // is ended, its latch released and the greeting shown before a new latch replaces it.
        if (latch != null) {
            if (latch.getCount() == 1) {
                Logger.debug("startRecognizer", "mDownLatch.countDown()");
                endAudioPassThru();
                // Counting down before replacing the latch releases any thread still waiting on
                // the old one.
                latch.countDown();
                audioPassThruActive = false;
                greetUser();
            }
        }

        Logger.debug("startRecognizer", "new CountDownLatch(1)");
        audioPassThruActive = false;
        latch = new CountDownLatch(1);
        startSpeechRecognition(query, hint, endpointer, new SpeechRecognitionListener(this));
    }

    public void subscribeButtons() {
        // Each subscription takes its own correlation id. A failed one is logged and the
        // remaining buttons are still subscribed.
        subscribeButton(com.a.a.e.c.a.e.SEEKLEFT);
        subscribeButton(com.a.a.e.c.a.e.SEEKRIGHT);
        subscribeButton(com.a.a.e.c.a.e.TUNEUP);
        subscribeButton(com.a.a.e.c.a.e.TUNEDOWN);
        subscribeButton(com.a.a.e.c.a.e.OK);
    }

    private void subscribeButton(com.a.a.e.c.a.e button) {
        try {
            // Uses the proxy without a null check, so buttons can only be subscribed once the
            // proxy exists.
            proxy.a(button, Integer.valueOf(correlationId++));
        } catch (com.a.a.a.a e) {
            com.a.a.i.d.a("Failed to subscribe button " + button, e);
        }
    }

    /**
     * Schedule a task that calls the callback on completion
     *
     * @param callback The task to execute
     * @param delay    The delay in milliseconds
     */
    public void scheduleCallback(Completable callback, int delay) {
        // A null callback is ignored, and the delay is in milliseconds; a second call before the
        // first fires overwrites timeoutTask and pendingCallback, so only the latest task is
        // tracked.
        if (callback != null) {
            timeoutTask = new TimeoutTask(this);
            mainHandler.postDelayed(timeoutTask, delay);
            pendingCallback = callback;
        }
    }


    /**
     * Cancel any currently pending response
     */
    public void cancelTimeout() {
        // The callback is completed now rather than dropped; the null check stops a second
        // onComplete when TimeoutTask already ran, since that task leaves timeoutTask set.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
            if (pendingCallback != null) {
                pendingCallback.onComplete();
                pendingCallback = null;
            }
        }
    }

    public void setLatch(CountDownLatch latch2) {
        this.latch = latch2;
    }

    public CountDownLatch getLatch() {
        return latch;
    }


    public boolean isAudioPassThruActive() {
        return audioPassThruActive;
    }

    public static boolean isRunning() {
        // Requires both a live service object and an active HMI.
        return instance != null && hmiActive;
    }

    public void markHmiActive() {
        hmiActive = true;
        // Posted as what 1 here and what 2 in markHmiInactive, so the main looper learns of each
        // state change in order.
        Message msg = mainHandler.obtainMessage();
        msg.what = 1;
        mainHandler.sendMessage(msg);

    }

    public void markHmiInactive() {
        hmiActive = false;
        Message msg = mainHandler.obtainMessage();
        msg.what = 2;
        mainHandler.sendMessage(msg);
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public void setInteractionListener(BaseChoiceItem listener) {
        // The previous listener gets sendCancel(1) before it is replaced, so only one interaction
        // is live at a time.
        if (interactionListener != null) {
            interactionListener.sendCancel(1);
        }
        interactionListener = listener;
    }

    /**
     * Bring up the main activity if it isn't showing
     */
    public void launchMainActivity() {
        MainActivity activity = MainActivity.instance;
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context; the
        // launch is skipped while the activity exists and is not stopped.
        if (activity == null || activity.isActivityStopped()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
    }

    BaseChoiceItem interactionListener = null;

    Handler mainHandler = new ServiceHandler(this);


    @Override
    public void a(af notification) {
        // Only AUDIBLE and NOT_AUDIBLE states go on to the level switch; any other audio state
        // leaves hmiLevel unchanged.
        switch (notification.d()) {
            case AUDIBLE:
            case NOT_AUDIBLE:

                switch (notification.c()) {
                    case HMI_FULL:
                        hmiLevel = 1;
                        Logger.debug(TAG, "hmi_full");
                        if (notification.e() == com.a.a.e.c.a.q.SYSCTXT_MAIN) {
                            // Setup runs only in SYSCTXT_MAIN and only while hmiActive is false,
                            // so repeated HMI_FULL notifications do not redo it until HMI_NONE
                            // clears the flag.
                            if (hmiActive != true) {
                                launchMainActivity();
                                if (hmiActive != true) {
                                    markHmiActive();
                                }
                                greetUser();
                                subscribeButtons();

                                if (MainActivity.instance != null) {
                                    setMainActivity(MainActivity.instance);
                                }
                                // Dropping the old latch makes the next startRecognizer skip its
                                // preempt branch.
                                if (latch != null) {
                                    latch = null;
                                }
                                // The welcome prompt is posted as what 9 with its text in obj.
                                Message msg = mainHandler.obtainMessage();
                                msg.what = 9;
                                msg.obj = "欢迎进入星河助理，按OK键开始说话。";
                                mainHandler.sendMessage(msg);
                            }
                        }
                        break;
                    case HMI_LIMITED:
                        hmiLevel = 2;
                        Logger.debug(TAG, "hmi_limited");
                        break;
                    case HMI_BACKGROUND:
                        hmiLevel = 3;
                        Logger.debug(TAG, "hmi_backgroud");
                        break;
                    case HMI_NONE:
                        hmiLevel = 4;
                        Logger.info(TAG, "HMI_NONE");
                        // Clearing hmiActive here lets the next HMI_FULL in the main context run
                        // setup again.
                        markHmiInactive();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void greetUser() {
        showTwoLines("电话、短信、天气", "陪聊讲笑话");
    }


    @Override
    public void a(String info, Exception e) {
        Logger.error(TAG, "onProxyClosed");
        markHmiInactive();
        // reset the proxy unless it was cycled or bluetooth was turned off
        if (((com.a.a.a.a) e).a() != com.a.a.a.b.SYNC_PROXY_CYCLED
                && ((com.a.a.a.a) e).a() != com.a.a.a.b.BLUETOOTH_DISABLED) {
            Logger.info(TAG, "reset proxy in onproxy closed");
            resetProxy();
        }
    }

    @Override
    public void b(String info, Exception e) {

    }

    @Override
    public void a(a_2 notification) {

    }

    @Override
    public void a(aa notification) {
        Logger.info("AppLinkService", "button event : " + notification.c());
    }

    //button
    @Override
    public void a(ab notification) {
        Logger.info("AppLinkService", "button pressed : " + notification.c());
        // The button name is posted as what 3 so button handling runs on the main looper.
        Message msg = mainHandler.obtainMessage();
        msg.what = 3;
        msg.obj = notification.c();
        mainHandler.sendMessage(msg);
    }

    @Override
    public void a(ac response) {

    }

    @Override
    public void a(ad response) {

    }

    @Override
    public void a(ag response) {

    }

    @Override
    public void a(ah response) {

    }

    @Override
    public void a(aj response) {

    }

    @Override
    public void a(al response) {
        Logger.debug(TAG, "onPerformAudioPassThruResponse " + response.d() + " " + audioState);
        Logger.debug("onPerformAudioPassThruResponse", "mDownLatch.countDown()");
        // State 2 means the end request was already sent, so the response only releases the latch
        // and marks pass-through active; otherwise the result code picks the message: ABORTED
        // posts what 9 with a cancel text, RETRY posts what 10, anything else posts what 11.
        if (audioState == 2) {
            if (latch.getCount() == 1) {
                audioPassThruActive = true;
                latch.countDown();
            }
        } else {
            audioState = 1;
            com.a.a.e.c.a.j rc = response.e();
            if (com.a.a.e.c.a.j.ABORTED == rc) {
                if (speechRecognizer != null) {
                    Message msg = mainHandler.obtainMessage();
                    msg.what = 9;
                    msg.obj = "请求已取消";
                    mainHandler.sendMessage(msg);
                    speechRecognizer.dismiss();
                    audioPassThruActive = false;
                }
            } else if (com.a.a.e.c.a.j.RETRY == rc) {
                if (speechRecognizer != null) {
                    Message msg = mainHandler.obtainMessage();
                    msg.what = 10;
                    mainHandler.sendMessage(msg);
                    speechRecognizer.dismiss();
                    audioPassThruActive = false;
                }
            } else {
                if (speechRecognizer != null) {
                    mainHandler.obtainMessage(11).sendToTarget();
                    audioPassThruActive = true;
                }
            }
            // The latch must already be set, as startRecognizer does, and it is released only
            // while still at count 1, so a late response never counts it down twice.
            if (latch.getCount() == 1) {
                latch.countDown();
            }
        }
    }

    @Override
    public void a(an response) {
        Logger.debug(TAG, "perform interaction response " + response.d());
        if (interactionListener != null) {
            // Only responses whose d() is true reach the listener; others are only logged.
            if (response.d()) {
                interactionListener.onResult(response);
            }
        }
    }

    @Override
    public void a(ap response) {

    }

    @Override
    public void a(aq response) {

    }

    @Override
    public void a(at response) {

    }

    @Override
    public void a(av response) {

    }

    @Override
    public void a(aw response) {

    }

    @Override
    public void a(ax notification) {

    }

    @Override
    public void a(ay notification) {

    }

    @Override
    public void a(az response) {

    }

    @Override
    public void a(com.a.a.e.c.b response) {

    }

    @Override
    public void a(bb response) {

    }

    @Override
    public void a(bc response) {

    }

    @Override
    public void a(be response) {
        // Only a SUCCESS result posts what 6.
        if (response.e() == com.a.a.e.c.a.j.SUCCESS) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 6;
            mainHandler.sendMessage(msg);
        }
    }

    @Override
    public void a(bg notification) {

    }

    @Override
    public void a(bh response) {

    }

    @Override
    public void a(bo response) {

    }

    @Override
    public void a(bp response) {

    }

    @Override
    public void a(com.a.a.e.c.c response) {

    }

    @Override
    public void a(com.a.a.e.c.e response) {

    }

    @Override
    public void a(com.a.a.e.c.h response) {
        Logger.debug(TAG, "create choice set response " + response.d());
        // what 13 is posted only on a true d(), while the delete response below posts what 14
        // whatever its result.
        if (response.d()) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 13;
            mainHandler.sendMessage(msg);
        }
    }

    @Override
    public void a(com.a.a.e.c.i response) {

    }

    @Override
    public void a(com.a.a.e.c.j response) {

    }

    @Override
    public void a(com.a.a.e.c.l response) {
        Logger.debug(TAG, "delete choice set response " + response.d());
        Message msg = mainHandler.obtainMessage();
        msg.what = 14;
        mainHandler.sendMessage(msg);
    }

    @Override
    public void a(com.a.a.e.c.m response) {

    }

    @Override
    public void a(com.a.a.e.c.n notification) {

    }

    @Override
    public void a(com.a.a.e.c.s response) {
        Logger.debug(TAG, "onEndAudioPassThruResponse " + response.d() + " " + audioState);
        Logger.debug("onEndAudioPassThruResponse", "mDownLatch.countDown()");
        // Same result-code handling as the else branch of a(al), but without the audioState check
        // and without changing audioState.
        com.a.a.e.c.a.j rc = response.e();
        if (com.a.a.e.c.a.j.ABORTED == rc) {
            if (speechRecognizer != null) {
                Message msg = mainHandler.obtainMessage();
                msg.what = 9;
                msg.obj = "请求已取消";
                mainHandler.sendMessage(msg);
                speechRecognizer.dismiss();
                audioPassThruActive = false;
            }
        } else if (com.a.a.e.c.a.j.RETRY == rc) {
            if (speechRecognizer != null) {
                Message msg = mainHandler.obtainMessage();
                msg.what = 10;
                mainHandler.sendMessage(msg);
                speechRecognizer.dismiss();
                audioPassThruActive = false;
            }
        } else {
            if (speechRecognizer != null) {
                mainHandler.obtainMessage(11).sendToTarget();
                audioPassThruActive = true;
            }
        }
        if (latch.getCount() == 1) {
            latch.countDown();
        }
    }

    @Override
    public void a(com.a.a.e.c.t response) {

    }

    @Override
    public void a(com.a.a.e.c.u response) {

    }

    @Override
    public void a(v response) {
    }

    @Override
    public void a(x response) {

    }

    @Override
    public void a(z notification) {
        Message msgObtain;
        // The raw byte buffer is posted as what 4, so its processing runs on the main looper.
        byte buffer[] = notification.c();
        Logger.debug(TAG, "on audio data " + buffer.length);
        msgObtain = mainHandler.obtainMessage();
        msgObtain.what = 4;
        msgObtain.obj = buffer;
        mainHandler.sendMessage(msgObtain);
    }

    /**
     * Field initializers run before onCreate, so this handler already exists when
     * registerSmsObserver passes it to the observer.
     */
    private Handler smsHandler = new SmsMessageHandler(this);

    public void endAudioPassThru() {
        try {
            // Sends only while audioState is 0, that is after a request and before any response,
            // and setting 2 makes the next al response take its first branch.
            if (audioState == 0) {
                proxy.b(Integer.valueOf(correlationId++));
                audioState = 2;
                Logger.debug(TAG, "end audio pass thru " + audioState);
            }
        } catch (com.a.a.a.a e) {
            e.printStackTrace();
        }
    }


    boolean audioPassThruActive = false;
    private static final String TAG = "AppLinkService";
    SpeechEngine ttsPlayer = null;

    private com.a.a.e.h proxy = null;

    /**
     * Maps button names to ints 11 to 14; OK has no entry, so a lookup for it returns null.
     */
    static HashMap buttonCodes = new HashMap();

    static {
        buttonCodes.put(com.a.a.e.c.a.e.TUNEUP.name(), 11);
        buttonCodes.put(com.a.a.e.c.a.e.TUNEDOWN.name(), 12);
        buttonCodes.put(com.a.a.e.c.a.e.SEEKLEFT.name(), 13);
        buttonCodes.put(com.a.a.e.c.a.e.SEEKRIGHT.name(), 14);
    }

    public com.a.a.e.h getProxy() {
        return proxy;
    }

    private Runnable timeoutTask;

    /**
     * Samples reach the recognizer's local handler as what 4, with arg1 the buffered byte count,
     * obj the samples and arg2 their number; without a recognizer, core control or handler the
     * data is dropped.
     */
    void dispatchAudio(byte[] data, int bytesBuffered) {
        if (speechRecognizer != null && speechRecognizer.getCoreControl() != null) {
            Handler mLocalHandler = speechRecognizer.getCoreControl().getMainProcess().getmLocalHandler();
            if (mLocalHandler != null) {
                // transfer data to op
                Message msg = mLocalHandler.obtainMessage(4);
                msg.arg1 = bytesBuffered;

                short data2[] = toShortArray(data);
                msg.obj = data2;
                msg.arg2 = data2.length;
                msg.sendToTarget();
            }
        }
    }

    // little-endian 16-bit PCM bytes to samples
    private short[] toShortArray(byte[] data) {
        // Example: bytes {0x34, 0x12} give 0x1234 = 4660, and {0x00, 0xFF} give (short)0xFF00 =
        // -256 because the high byte keeps its sign; with 5 bytes two samples are made and the
        // last byte is ignored.
        int count = data.length;
        short[] array = new short[count / 2];
        int i = 0;
        while (i + 1 < count) {

            short value = (short) (((data[i] & 0xFF)) | (data[i + 1] << 8));
            array[i / 2] = value;
            i += 2;
        }
        return array;
    }

}
