package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import standin.StandInServer;

/** The steps the card job tests share: one main screen per test, questions typed into its text bar. */
abstract class CardJobsBase {

    MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Waits while a thread of the app still runs (a card's loader on a timer thread, say), so that
     * what it posts to the main looper is not left for the next test's set-up to run. BigPicActivity's
     * AnimationWaitThread is not waited for: it spins until an animation ends, and no test plays one out.
     */
    @After
    public void letAppThreadsFinish() throws InterruptedException {
        for (int i = 0; i < 50 && appThreadRunning(); i++) {
            idle(100);
        }
    }

    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.bramedor.")
                        && !(thread.getKey() instanceof AnimationWaitThread)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // replies come from other threads, which need real time too on a busy machine
        }
    }

    BaseItem lastCard() {
        List items = activity.getHelpItemList().getItems();
        return (BaseItem) items.get(items.size() - 1);
    }

    /** Types the question, starting the main screen and its text bar first if this test has none yet. */
    void send(String question) throws InterruptedException {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.go_to_text).performClick();
            idle(1000);
        }
        ((TextView) activity.findViewById(R.id.fake_voice_input)).setText(question);
        Thread.sleep(600); // the send button ignores a click within 500 ms of the last one
        activity.findViewById(R.id.send_voice).performClick();
    }

    /** Types the question and waits until a new card of the kind is the newest on the main screen. */
    <T extends BaseItem> T ask(String question, Class<T> kind) throws InterruptedException {
        BaseItem before = activity == null ? null : lastCard();
        send(question);
        return waitForCard(before == null ? lastCard() : before, kind);
    }

    /** Waits until a card of the kind, other than before and with its view, is the newest on the main screen. */
    <T extends BaseItem> T waitForCard(BaseItem before, Class<T> kind) throws InterruptedException {
        for (int i = 0; i < 60 && (lastCard() == before || !kind.isInstance(lastCard()) || lastCard().getView() == null); i++) {
            idle(100);
        }
        assertTrue(MainScreenTest.bubbles(activity).toString(), lastCard() != before && kind.isInstance(lastCard()));
        return kind.cast(lastCard());
    }

    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
