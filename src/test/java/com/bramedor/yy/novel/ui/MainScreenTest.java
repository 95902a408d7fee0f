package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.speech.SpeechMode;
import com.bramedor.speech.VoiceQuestionTest;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.widget.Widget_PhoneActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandInSpeech;

/** The main screen: its greeting, and a typed question answered by the assistant stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MainScreenTest {

    /** When the last question was sent: MainActivity ignores a second tap within 500 ms of real time, across tests too. */
    private static long lastSend;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshRecognizer() throws Exception {
        resetRecognizer();
    }

    /** The recognizer is kept in a static with the first activity that asked for it: each test starts without one. */
    static void resetRecognizer() throws Exception {
        Field instance = RecognizerFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The texts of the main list's bubbles, in order. */
    static List<String> bubbles(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.main_list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.her_said_text || view.getId() == R.id.me_said_text) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until the list ends with the text, the reply coming from another thread. */
    static void waitFor(MainActivity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(last(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(bubbles(activity).toString(), text, last(activity));
    }

    private static String last(MainActivity activity) {
        List<String> texts = bubbles(activity);
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    @Test
    public void startGreetsByNicknameAndShowsThePromptGrid() {
        new Preferences(RuntimeEnvironment.getApplication()).putString2("nick_name", "小明");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubbles(activity).toString(), bubbles(activity).get(0).startsWith("小明"));
        assertNotNull(activity.findViewById(R.id.gv_prompt_help));
    }

    /** Types the question into the text bar and sends it, at least 600 ms of real time after the last send. */
    static void send(MainActivity activity, String question) throws InterruptedException {
        activity.findViewById(R.id.go_to_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(Math.max(0, lastSend + 600 - System.currentTimeMillis()));
        lastSend = System.currentTimeMillis();
        ((TextView) activity.findViewById(R.id.fake_voice_input)).setText(question);
        activity.findViewById(R.id.send_voice).performClick();
    }

    /** Types the question into the text bar and waits for the answer bubble. */
    static MainActivity ask(MainActivity activity, String question, String answer) throws Exception {
        send(activity, question);
        waitFor(activity, answer);
        return activity;
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void promptTileStartsGuidedVoiceInput() {
        MainActivity activity = start(null);
        ((GridView) activity.findViewById(R.id.gv_prompt_help)).performItemClick(null, 0, 0);
        assertEquals("请说出联系人", ((TextView) activity.findViewById(R.id.prompt_title)).getText().toString());
        assertEquals(SpeechMode.PHONE, activity.getAsrManager().getMode());
    }

    @Test
    public void typedQuestionShowsItsBubbleAndTheAnswer() throws Exception {
        List<String> texts = bubbles(ask(start(null), "谢谢", "不客气"));
        assertEquals("谢谢", texts.get(texts.indexOf("不客气") - 1));
    }

    @Test
    public void resultArrivingAfterTheSessionWasClearedIsStillLogged() throws Exception {
        MainActivity activity = start(null);
        SessionState.getInstance().reset(); // as a new MainActivity's start does
        Field handler = MainController.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(activity.requestSender)).sendEmptyMessage(0); // as RequestTask does
        shadowOf(Looper.getMainLooper()).idle();
        File log = new File(activity.getFilesDir(), "stat_speech.log");
        assertTrue(log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("\"event\":\"command\""));
    }

    @Test
    public void wifiThatStaysOffDoesNotFreezeTheScreen() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setWifiModifiable(false); // this phone does not let the app switch wifi on
        Thread main = Thread.currentThread();
        Thread watchdog = new Thread(() -> { // stops a main thread stuck waiting for wifi, so the test fails instead of hanging
            try {
                for (int seen = 0; seen < 3; seen = Arrays.toString(main.getStackTrace()).contains("handleWifiConnection") ? seen + 1 : 0) {
                    Thread.sleep(1000);
                }
                main.stop();
            } catch (InterruptedException e) {
                // the answer came
            }
        });
        watchdog.start();
        try {
            ask(start(null), "打开wifi", "已为您打开WiFi");
        } finally {
            watchdog.interrupt();
        }
    }

    @Test
    public void answerBubbleCopiesAndDeletesAll() throws Exception {
        MainActivity activity = ask(start(null), "谢谢", "不客气");
        View answer = activity.currentTextItem.getView().findViewById(R.id.her_said_text);
        answer.performLongClick();
        activity.currentTextItem.popupWindow.getContentView().findViewById(R.id.hersaid_pop_copy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("不客气", clip.getText().toString());
        answer.performLongClick();
        activity.currentTextItem.popupWindow.getContentView().findViewById(R.id.hersaid_pop_deleteall).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[历史已删除！]", bubbles(activity).toString());
    }

    @Test
    public void questionBubbleIsEditedAndResent() throws Exception {
        MainActivity activity = ask(start(null), "谢谢", "不客气");
        int count = bubbles(activity).size();
        View question = activity.getCurrentQuestion().getView();
        question.findViewById(R.id.long_me_said_text).performClick();
        ((TextView) question.findViewById(R.id.resend_input)).setText("再见");
        question.findViewById(R.id.resend_comfirm).performClick();
        for (int i = 0; i < 100 && Collections.frequency(bubbles(activity), "再见") < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        List<String> texts = bubbles(activity);
        assertEquals("[再见, 再见]", texts.subList(count - 2, count).toString());
    }

    @Test
    public void widgetAndRecallTextsAreAsked() throws Exception {
        Intent widget = new Intent().putExtra("me_said", "谢谢").putExtra("widget_count", Widget_PhoneActivity.getWidgetCount());
        MainActivity activity = start(widget);
        waitFor(activity, "不客气");
        activity.onNewIntent(new Intent("com.bramedor.messagerecall.TO_MAIN").putExtra("query", "再见").putExtra("tag", "t1"));
        waitFor(activity, "再见");
    }

    @Test
    public void assistIntentOpensVoiceInput() throws Exception {
        // The microphone hears silence, in real time, until the screen is up, as a user speaks only then: at ten times
        // real time the answer could otherwise come in while the start is still running.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 0);
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        MainActivity activity = start(new Intent(Intent.ACTION_ASSIST));
        VoiceQuestionTest.speak(StandInSpeech.encode("谢谢"));
        waitFor(activity, "不客气");
    }

    @Test
    public void forcedUpgradeVersionShowsTheUpgradeDialog() {
        new Preferences(RuntimeEnvironment.getApplication()).putInt2("force_version", 1);
        start(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void partnerAppJumpBackShowsItsResult() {
        start(new Intent().putExtra("package_name", "com.partner.app").putExtra("data_msg", "{\"resultcode\":0}"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("跳转成功"));
    }
}
