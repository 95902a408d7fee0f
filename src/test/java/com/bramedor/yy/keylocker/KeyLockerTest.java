package com.bramedor.yy.keylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.CallLog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.speech.VoiceQuestionTest;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.contact.PhoneProviders;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.keylocker.unlock.ChooseLockGeneric;
import com.bramedor.yy.keylocker.unlock.ChooseLockPassword;
import com.bramedor.yy.keylocker.unlock.ChooseLockPattern;
import com.bramedor.yy.menu.MenuSettingActivity;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MainScreenTestAccess;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.ui.main.service.PlayService;
import com.bramedor.yy.ui.main.service.PlayServiceTestAccess;
import com.bramedor.yy.ui.main.service.PushService;
import com.bramedor.yy.util.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import standin.StandInSpeech;

/** The lock screen: turning it on, sliding to a target, pattern and PIN unlock, voice cards, music, badges. */
@RunWith(RobolectricTestRunner.class)
public class KeyLockerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The music centre is one per process, bound to its application: each test is a new process here.
        java.lang.reflect.Field center = MusicControlCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
        // The charging-gather pulse repeats forever: frames then run only as the clock advances.
        ShadowChoreographer.setPaused(true);
        if (!ImageLoader.getInstance().isInited()) {
            BrameDorYYApplication.initImageLoader(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static KeyLocker launch() {
        KeyLocker locker = Robolectric.buildActivity(KeyLocker.class).setup().get();
        idle();
        return locker;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Presses the lock button, drags it by (dx, dy) and lets go. */
    static void drag(KeyLocker locker, int dx, int dy) {
        ViewGroup v = (ViewGroup) locker.findViewById(R.id.locker_main_interface);
        View button = v.getChildAt(7); // the button's background image, centred on the button
        float x = (button.getLeft() + button.getRight()) / 2f, y = (button.getTop() + button.getBottom()) / 2f;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + 2, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    /** Draws a pattern through the given dots (0..8, row by row) on a 3x3 pattern view. */
    static void drawPattern(View grid, int... cells) {
        for (int i = 0; i < cells.length; i++) {
            float x = grid.getWidth() * (cells[i] % 3 * 2 + 1) / 6f, y = grid.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length - 1) {
                touch(grid, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    /** Taps the PIN pad's keys by their labels. */
    static void pressKeys(View pad, String... keys) {
        for (String key : keys) {
            findButton(pad, key).performClick();
        }
    }

    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static View unlockView(KeyLocker locker) {
        ViewGroup area = (ViewGroup) locker.findViewById(R.id.keylocker_unlock_linearlayout);
        assertEquals(View.VISIBLE, area.getVisibility());
        return area.getChildAt(0);
    }

    @Test
    public void settingsSwitchShowsTheLockScreenWhenTheScreenGoesOff() {
        MenuSettingActivity settings = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.key_locker_setting_toggle_cb)).setChecked(true);
        Intent start = shadowOf(settings).getNextStartedService();
        assertEquals("com.bramedor.lock.START_LOCKER", start.getAction());
        assertTrue(new Preferences(settings).getBoolean("key_locker_switch"));

        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        settings.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyLocker.class.getName(), shown.getComponent().getClassName());

        ((CheckBox) settings.findViewById(R.id.key_locker_setting_toggle_cb)).setChecked(false);
        service.withIntent(shadowOf(settings).getNextStartedService()).startCommand(0, 2);
        settings.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void slidingToSmsOpensMessagingAndLeavesTheLockScreen() {
        KeyLocker locker = launch();
        drag(locker, 150, 0);
        Intent opened = shadowOf(locker).getNextStartedActivity();
        assertEquals("content://mms-sms/", opened.getDataString());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void theTargetADragEndsOnDecidesWhatOpens() {
        KeyLocker left = launch();
        drag(left, -150, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(left).getNextStartedActivity().getAction());

        KeyLocker up = launch();
        drag(up, 0, -150);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(up).getNextStartedActivity().getAction());

        KeyLocker down = launch();
        drag(down, 0, 150);
        assertNull(shadowOf(down).getNextStartedActivity());
        assertTrue(down.isFinishing());

        // Let go half way to a target: nothing opens and the lock screen stays.
        KeyLocker halfWay = launch();
        drag(halfWay, 50, 0);
        assertNull(shadowOf(halfWay).getNextStartedActivity());
        assertFalse(halfWay.isFinishing());
    }

    @Test
    public void patternChosenInSettingsIsAskedForBeforeUnlocking() {
        ChooseLockGeneric generic = Robolectric.buildActivity(ChooseLockGeneric.class).setup().get();
        generic.findViewById(R.id.unlock_set_pattern_rl).performClick();
        Intent choose = shadowOf(generic).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), choose.getComponent().getClassName());

        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
        idle();
        View grid = ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        grid = ((ViewGroup) grid).getChildAt(1);
        drawPattern(grid, 0, 1, 2, 5, 8);
        drawPattern(grid, 0, 1, 2, 5, 8);
        assertTrue(chooser.isFinishing());

        KeyLocker locker = launch();
        drag(locker, 150, 0);
        assertFalse(locker.isFinishing());
        View pattern = unlockView(locker);
        drawPattern(pattern, 0, 4, 8, 5);
        assertFalse(locker.isFinishing());
        drawPattern(pattern, 0, 1, 2, 5, 8);
        idle();
        assertEquals("content://mms-sms/", shadowOf(locker).getNextStartedActivity().getDataString());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void pinMustBeTypedTheSameTwiceAndThenUnlocks() {
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), ChooseLockPassword.class);
        ChooseLockPassword chooser = Robolectric.buildActivity(ChooseLockPassword.class, choose).setup().get();
        View pad = ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        pressKeys(pad, "1", "2", "确定");             // too short
        pressKeys(pad, "1", "2", "3", "4", "确定");
        pressKeys(pad, "1", "2", "3", "5", "确定");   // not the same: start again
        assertFalse(chooser.isFinishing());
        pressKeys(pad, "2", "5", "8", "0", "确定", "2", "5", "8", "0", "确定");
        assertTrue(chooser.isFinishing());

        KeyLocker locker = launch();
        drag(locker, 0, 150);
        View lockPad = unlockView(locker);
        pressKeys(lockPad, "1", "2", "3", "4", "确定");
        assertFalse(locker.isFinishing());
        pressKeys(lockPad, "2", "5", "8", "0", "确定");
        idle();
        assertTrue(locker.isFinishing());
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** Says this on the lock screen (a tap on the ring starts listening) and waits for the reply's card. */
    private static ViewGroup askForCard(KeyLocker locker, String said) throws InterruptedException {
        VoiceQuestionTest.speak(StandInSpeech.encode(said));
        drag(locker, 0, 0);
        ViewGroup cards = (ViewGroup) locker.findViewById(R.id.keylocker_minivr_rl);
        runUntil(() -> cards.getChildCount() == 1);
        return cards;
    }

    /** An app the launcher lists under this name. */
    private static void installApp(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void spokenCallOnTheLockScreenShowsACardThatDialsAfterItsCountdown() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        KeyLocker locker = launch();
        ViewGroup cards = askForCard(locker, "打电话给10086");
        assertEquals("10086", ((TextView) cards.findViewById(R.id.content_tv)).getText().toString());

        // The paused choreographer runs one animation frame per clock step: 6 s of 16 ms frames.
        for (int i = 0; i < 6000 / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Intent call = shadowOf(locker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void spokenAppNameShowsACardThatOpensTheAppASecondLater() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        installApp("com.tencent.mm", "微信");
        // The app list the uploads hand to the phone's own understanding, which answers on the lock screen.
        OfflineNLP.diff("", "{\"json_diff_app\":\"2\\n1\\t微信\\tcom.tencent.mm\"}", "");
        KeyLocker locker = launch();
        ViewGroup cards = askForCard(locker, "打开微信");
        assertEquals("微信", ((TextView) cards.findViewById(R.id.content_tv)).getText().toString());
        idle();
        assertEquals("com.tencent.mm", shadowOf(locker).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void severalAppNamesShowAListToPickTheOneToOpen() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        installApp("com.tencent.mm", "微信");
        installApp("com.tencent.mobileqq", "QQ");
        KeyLocker locker = launch();
        ViewGroup list = (ViewGroup) askForCard(locker, "打开微信或者QQ").findViewById(R.id.app_list_ll);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(locker).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void callToAContactWithSeveralNumbersLeavesTheChoiceToTheMainScreen() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        PhoneProviders.install();
        PhoneProviders.addContact(RuntimeEnvironment.getApplication().getContentResolver(), "张三",
                2, "13800138000", 3, "01062345678");
        OfflineNLP.diff("{\"json_diff_contact\":\"2\\n1\\t张三\"}", "", "");
        KeyLocker locker = launch();
        VoiceQuestionTest.speak(StandInSpeech.encode("打电话给张三"));
        drag(locker, 0, 0);
        Intent[] main = new Intent[1];
        runUntil(() -> (main[0] = shadowOf(locker).getNextStartedActivity()) != null);
        // The phone's own answer (final_result form) matched 2617, pick a number: no card reads it, the main screen asks.
        assertEquals(2617, SessionState.getInstance().code);
        assertEquals(1, SessionState.getInstance().response.getFinalResultCount());
        assertEquals("打电话给张三", main[0].getStringExtra("lock_said"));
        assertEquals(0, ((ViewGroup) locker.findViewById(R.id.keylocker_minivr_rl)).getChildCount());
    }

    @Test
    public void spokenSettingIsChangedAndItsReplyShownForThreeSeconds() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        KeyLocker locker = launch();
        ViewGroup cards = askForCard(locker, "关闭wifi");
        assertEquals("已为您关闭WiFi", ((TextView) cards.findViewById(R.id.tv_settings_reply)).getText().toString());
        assertFalse(wifi.isWifiEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void spokenTextReplyIsShownAsACard() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        ViewGroup cards = askForCard(launch(), "跟我说晚安");
        assertEquals("晚安", ((TextView) cards.findViewById(R.id.tv_settings_reply)).getText().toString());
    }

    @Test
    public void spokenQuestionWithoutACardOpensTheMainScreenWithIt() throws Exception {
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean2("close_intro", true);
        KeyLocker locker = launch();
        VoiceQuestionTest.speak(StandInSpeech.encode("明天天气怎么样"));
        drag(locker, 0, 0);
        Intent[] main = new Intent[1];
        runUntil(() -> (main[0] = shadowOf(locker).getNextStartedActivity()) != null);
        assertEquals("locker", main[0].getAction());
        assertEquals("明天天气怎么样", main[0].getStringExtra("lock_said"));
    }

    @Test
    public void musicPlayingFromTheMainScreenIsShownPausedAndResumedOnTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Preferences(app).putBoolean2("search_online_music", true);
        new Preferences(app).putBoolean2("close_intro", true);
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), service.onBind(null));
        String url = "http://yy.voicecorp.example/music/%E4%B8%83%E9%87%8C%E9%A6%99.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainScreenTestAccess.ask(main, "播放七里香", "为您找到歌曲：");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPlayer player = PlayServiceTestAccess.player(service);
        assertTrue(player.isPlaying());

        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        KeyLocker locker = launch();
        assertEquals(View.VISIBLE, locker.findViewById(R.id.music_control_layout).getVisibility());
        assertEquals("七里香", ((TextView) locker.findViewById(R.id.title)).getText().toString());
        locker.findViewById(R.id.play_pause).performClick();
        idle();
        assertFalse(player.isPlaying());
        VoiceQuestionTest.speak(StandInSpeech.encode("继续播放")); // a spoken music command on the lock screen
        drag(locker, 0, 0);
        runUntil(player::isPlaying);
        assertTrue(player.isPlaying());
    }

    @Test
    public void badgesCountMissedCallsAndUnreadMessages() {
        PhoneProviders.install();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 2; i++) {
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
            call.put(CallLog.Calls.NEW, 1);
            cr.insert(CallLog.Calls.CONTENT_URI, call);
        }
        for (int i = 0; i < 3; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "1380013800" + i);
            sms.put("body", "hi");
            sms.put("type", 1);
            cr.insert(Uri.parse("content://sms"), sms);
        }
        KeyLocker locker = launch();
        assertEquals("2", ((TextView) locker.findViewById(R.id.keylock_uncall_num)).getText().toString());
        assertEquals("3", ((TextView) locker.findViewById(R.id.keylock_unsms_num)).getText().toString());
    }

    @Test
    public void twelveHourClockShowsMidnightAsTwelveInTheMorning() {
        int utcHour = (int) (ShadowSystem.currentTimeMillis() / 3600000 % 24); // the clock the framework reads
        int offset = (36 - utcHour) % 24 - 12; // the local hour is 0
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
        try {
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
            KeyLocker locker = launch();
            assertEquals("上午", ((TextView) locker.findViewById(R.id.key_lock_ampm_tv)).getText().toString());
            assertEquals(R.drawable.key_lock_time_1, shadowOf(((ImageView) locker.findViewById(R.id.key_lock_hour_tens_iv)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.key_lock_time_2, shadowOf(((ImageView) locker.findViewById(R.id.key_lock_hour_units_iv)).getDrawable()).getCreatedFromResId());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
