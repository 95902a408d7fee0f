package com.bramedor.yy.novel.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start example (not part of the test run): starts the stand-in servers, launches the
 * app from its launcher as a returning user, reaches the main screen, asks one typed question,
 * saves a screenshot to target/main-screen.png and prints what the screen shows.
 * Run: mvn -q -o test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        prefs.putBoolean2("intro", false);
        prefs.putBoolean2("first_launch", false);

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher opened: " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.go_to_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) main.findViewById(R.id.fake_voice_input)).setText("你好");
        main.findViewById(R.id.send_voice).performClick();
        for (int i = 0; i < 100 && MainScreenTest.bubbles(main).size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen (" + png.getPath() + "):");
        for (String text : MainScreenTest.bubbles(main)) {
            System.out.println("  " + text);
        }
    }
}
