package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MainScreenTestAccess;
import com.bramedor.yy.util.Preferences;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The main screen's options menu and the reply codes that open help and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class OptionsMenuTest {

    private MainActivity main;
    private Menu menu;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void openMenu() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
    }

    private Intent click(int id) {
        main.menuController.onMenuItemClick(menu.findItem(id));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Types a question on the main screen and waits for the screen its answer opens. */
    private Intent ask(String question) throws InterruptedException {
        MainScreenTestAccess.send(main, question);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    /** Sends (text) or leaves (null) the feedback form the main screen opened; returns what the main screen then says. */
    private String leaveFeedback(Intent feedback, String text) throws InterruptedException {
        MenuFeedBackActivity form = Robolectric.buildActivity(MenuFeedBackActivity.class, feedback).setup().get();
        if (text == null) {
            form.findViewById(R.id.back).performClick();
        } else {
            ((EditText) form.findViewById(R.id.feedback_content_edittext)).setText(text);
            form.findViewById(R.id.feedback_send_btn).performClick();
        }
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(main).receiveResult(feedback, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> bubbles = MainScreenTestAccess.b(main);
        return bubbles.get(bubbles.size() - 1);
    }

    @Test
    public void settingsItemOpensTheSettings() {
        assertEquals(MenuSettingActivity.class.getName(), click(R.id.setting_menu_id).getComponent().getClassName());
    }

    @Test
    public void feedbackItemOpensFeedbackWithAPictureOfTheScreen() throws Exception {
        MenuFeedBackActivity.cachedBitmap = null;
        Intent feedback = click(R.id.feed_back_menu_id);
        assertEquals(MenuFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("", feedback.getStringExtra("meSaid"));
        assertNotNull(MenuFeedBackActivity.cachedBitmap);
        assertEquals("您的反馈已经取消。", leaveFeedback(feedback, null));
    }

    @Test
    public void exitItemAsksForConfirmation() {
        click(R.id.exit_menu_id);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void debugPhraseShowsTheDebugItemsUntilDebugIsClosed() throws Exception {
        ask(main.getString(R.string.debug1));
        assertTrue(new Preferences(main).getBoolean("debug"));
        assertTrue(menu.findItem(R.id.server_setting_menu_id).isVisible());
        assertEquals(MenuServerSettingActivity.class.getName(),
                click(R.id.server_setting_menu_id).getComponent().getClassName());

        click(R.id.close_debug_menu_id);
        assertFalse(new Preferences(main).getBoolean("debug"));
        assertFalse(menu.findItem(R.id.server_setting_menu_id).isVisible());

        // Saying to close debug does not open it again.
        MainScreenTestAccess.send(main, "关闭调试模式");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new Preferences(main).getBoolean("debug"));
    }

    @Test
    public void askingForHelpOpensHelp() throws Exception {
        Intent help = ask("你能做什么");
        assertEquals(MenuNewFeatureAndHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(0, help.getIntExtra("show_help_type", -1));
    }

    @Test
    public void askingForFeedbackOpensFeedback() throws Exception {
        Intent feedback = ask("我要反馈");
        assertEquals(MenuFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("我要反馈", feedback.getStringExtra("meSaid"));
        assertEquals("您的反馈已经成功发送，谢谢。", leaveFeedback(feedback, "识别不准"));
    }
}
