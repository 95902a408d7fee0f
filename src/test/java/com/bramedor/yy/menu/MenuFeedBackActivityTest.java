package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bramedor.res.R;

import java.time.Duration;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuFeedBackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void feedbackWithScreenshotIsPostedToTheForm() throws Exception {
        MenuFeedBackActivity.cachedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuFeedBackActivity.class).putExtra("meSaid", "明天天气");
        MenuFeedBackActivity activity = Robolectric.buildActivity(MenuFeedBackActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.feedback_category_radiogroup)).check(2);
        ((EditText) activity.findViewById(R.id.feedback_content_edittext)).setText("识别不准 " + System.nanoTime());
        ((EditText) activity.findViewById(R.id.feedback_contact_edittext)).setText("qq 12345");
        String text = ((EditText) activity.findViewById(R.id.feedback_content_edittext)).getText().toString();
        activity.findViewById(R.id.feedback_send_btn).performClick();

        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Map<String, String> form = null;
        for (Map<String, String> f : StandInServer.feedback()) {
            if (text.equals(f.get("suggest"))) {
                form = f;
            }
        }
        assertEquals("识别效果", form.get("type"));
        assertEquals("qq 12345", form.get("contact"));
        assertEquals("明天天气", form.get("other"));
        assertTrue(form.get("screenshot").length() > 20);
        assertEquals(102, shadowOf(activity).getResultCode());
    }
}
