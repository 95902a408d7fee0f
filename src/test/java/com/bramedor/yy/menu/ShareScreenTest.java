package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;

import java.io.File;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The share button of the main screen: a picture of the screen to the chooser or to WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class ShareScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static Intent share(boolean weChat) throws InterruptedException {
        WXAPIFactory.installed = weChat;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new File(OptionsMenuController.tempImagePath).delete();
        main.findViewById(R.id.main_share).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void withoutWeChatTheChooserGetsThePictureAndText() throws Exception {
        Intent chooser = share(false);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("#示例应用#"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void withWeChatTheShareScreenSendsThePictureToAFriend() throws Exception {
        Intent screen = share(true);
        assertEquals(WXEntryActivity.class.getName(), screen.getComponent().getClassName());
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, screen).setup();
        wx.get().findViewById(R.id.wx_share_friend_btn).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(OptionsMenuController.tempImagePath, ((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(new File(OptionsMenuController.tempImagePath).length() > 0);
        wx.destroy();
        assertFalse(OptionsMenuController.shareStarted);
    }
}
