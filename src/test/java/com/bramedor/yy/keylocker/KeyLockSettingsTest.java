package com.bramedor.yy.keylocker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The lock screen's settings: its wallpaper, and the Home key handed on to the picked launcher. */
@RunWith(RobolectricTestRunner.class)
public class KeyLockSettingsTest {

    @Before
    public void installLauncher() {
        // The phone's own home app.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        home.nonLocalizedLabel = "桌面";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    @Test
    public void wallpaperChosenInSettingsIsSavedAndNamed() {
        ActivityController<KeyLockSettingActivity> controller = Robolectric.buildActivity(KeyLockSettingActivity.class).setup();
        KeyLockSettingActivity settings = controller.get();
        settings.findViewById(R.id.key_locker_setting_wallpaper_rl).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        KeyLockWallpaperActivity wallpapers = Robolectric.buildActivity(KeyLockWallpaperActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) wallpapers.findViewById(R.id.key_lock_wallpaper_lv);
        rows.getChildAt(1).findViewById(R.id.wallpaper2_pressed).performClick(); // row 1, right: wallpaper 3
        assertEquals(3, new Preferences(settings).getInt("key_locker_wallpaper_drawable", 1));

        controller.pause().stop().restart().start().resume();
        assertEquals("壁纸三", ((TextView) settings.findViewById(R.id.key_lock_setting_wallpaper_tv)).getText().toString());
    }

    @Test
    public void homeKeyGoesToTheLauncherPickedForTheLockScreen() {
        KeyLockHome first = Robolectric.buildActivity(KeyLockHome.class).setup().get();
        Intent pick = shadowOf(first).getNextStartedActivity();
        assertEquals(LauncherPickActivity.class.getName(), pick.getComponent().getClassName());

        LauncherPickActivity picker = Robolectric.buildActivity(LauncherPickActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) picker.findViewById(R.id.key_lock_launcher_lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("com.example.launcher.Home", shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        KeyLockHome again = Robolectric.buildActivity(KeyLockHome.class).setup().get();
        assertEquals("com.example.launcher.Home", shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
