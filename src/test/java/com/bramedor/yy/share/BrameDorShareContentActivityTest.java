package com.bramedor.yy.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.bramedor.res.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.StandInWeibo;

@RunWith(RobolectricTestRunner.class)
public class BrameDorShareContentActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Ticks the microblog and goes through its sign-in page as the browser would; returns the result code. */
    private static int signIn(BrameDorShareContentActivity share) throws Exception {
        ((CheckBox) share.findViewById(R.id.share_content_sina_checkbox)).setChecked(true);
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(SinaWebViewActivity.class.getName(), started.getComponent().getClassName());
        SinaWebViewActivity page = Robolectric.buildActivity(SinaWebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.sina_webview);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        int result = shadowOf(page).getResultCode();
        shadowOf(share).receiveResult(started, result, null);
        return result;
    }

    @Test
    public void postWithPictureGoesToTheMicroblogAfterSignIn() throws Exception {
        StandInWeibo.grantSignIn(true);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = "查天气真方便" + System.nanoTime();
        Intent intent = new Intent().putExtra("picPath", pic.getPath()).putExtra("text", text);
        BrameDorShareContentActivity share = Robolectric.buildActivity(BrameDorShareContentActivity.class, intent).setup().get();

        assertEquals(Activity.RESULT_OK, signIn(share));
        assertTrue(((CheckBox) share.findViewById(R.id.share_content_sina_checkbox)).isChecked());
        share.findViewById(R.id.share_content_send_layout).performClick();
        for (int i = 0; i < 100 && !share.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(share.isFinishing());
        Map<String, String> post = StandInWeibo.posts().get(StandInWeibo.posts().size() - 1);
        assertEquals(text + BrameDorShareContentActivity.defaultSuffix, post.get("status"));
        assertTrue(Integer.parseInt(post.get("pic_bytes")) > 0);
    }

    @Test
    public void refusedSignInLeavesTheMicroblogUnticked() throws Exception {
        StandInWeibo.grantSignIn(false);
        BrameDorShareContentActivity share = Robolectric.buildActivity(BrameDorShareContentActivity.class).setup().get();
        assertEquals(Activity.RESULT_CANCELED, signIn(share));
        assertFalse(((CheckBox) share.findViewById(R.id.share_content_sina_checkbox)).isChecked());
        StandInWeibo.grantSignIn(true);
    }
}
