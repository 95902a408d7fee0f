package com.bramedor.yy.keylocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.menu.ActivityNavigator;
import com.bramedor.yy.menu.BrameDorIntroActivity;
import com.bramedor.yy.novel.ui.FirstLaunchActivity;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lock screen's intro and settings: wallpaper, theme, other lockers, Home handed on to the picked launcher. */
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
    public void shieldHomeGuideStartsByClearingTheCurrentLaunchersDefault() {
        KeyLockSettingActivity settings = Robolectric.buildActivity(KeyLockSettingActivity.class).setup().get();
        settings.findViewById(R.id.key_locker_setting_shield_home_rl).performClick();
        KeyLockShieldHomeActivity guide = Robolectric.buildActivity(KeyLockShieldHomeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.key_locker_shield_home_step3_rl).performClick();
        assertEquals("请先执行\"第一步:消除默认设置\"", ShadowToast.getTextOfLatestToast());

        guide.findViewById(R.id.key_locker_shield_home_step1_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_ringtone_ok).performClick();
        ShadowActivity.IntentForResult details = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(10, details.requestCode);
        assertEquals("com.example.launcher", details.intent.getData().getSchemeSpecificPart());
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

    @Test
    public void lockScreenIntroAfterTheAppIntroLeadsToItsSettingsOrToTheMainScreen() {
        BrameDorIntroActivity appIntro = Robolectric.buildActivity(BrameDorIntroActivity.class).setup().get();
        ActivityNavigator.launchFirstLaunchWithFlag(appIntro, true, "enter"); // the intro's enter button
        Intent intro = shadowOf(appIntro).getNextStartedActivity();

        KeyLockIntroActivity later = Robolectric.buildActivity(KeyLockIntroActivity.class, intro).setup().get();
        later.findViewById(R.id.set_later_btn).performClick();
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("BrameDorIntroActivity", false));

        KeyLockIntroActivity now = Robolectric.buildActivity(KeyLockIntroActivity.class, intro).setup().get();
        now.findViewById(R.id.set_now_btn).performClick();
        KeyLockSettingActivity settings = Robolectric.buildActivity(KeyLockSettingActivity.class,
                shadowOf(now).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.back).performClick();
        assertEquals(FirstLaunchActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenTheThemesAndTheOtherLockersToTurnOff() {
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "net.livelocker";
        other.activityInfo.name = "net.livelocker.Home";
        other.nonLocalizedLabel = "动态锁屏";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT), other);
        KeyLockSettingActivity settings = Robolectric.buildActivity(KeyLockSettingActivity.class).setup().get();

        settings.findViewById(R.id.key_locker_setting_theme_rl).performClick();
        Robolectric.buildActivity(KeyLockThemeActivity.class, shadowOf(settings).getNextStartedActivity()).setup();

        settings.findViewById(R.id.key_locker_setting_close_other_rl).performClick();
        KeyLockCloseOtherActivity close = Robolectric.buildActivity(KeyLockCloseOtherActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup rows = (ViewGroup) close.findViewById(R.id.close_other_content_ll);
        assertEquals(1, rows.getChildCount()); // the phone's own launcher is not another locker
        assertEquals("动态锁屏", ((TextView) rows.findViewById(R.id.close_other_name_tv)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(close).getNextStartedActivity();
        assertEquals("net.livelocker.MyWidgetOption", open.getAction());
        assertEquals("net.livelocker", open.getPackage());
    }
}
