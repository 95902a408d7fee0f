package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.RelationSettingActivity;
import com.bramedor.yy.menu.dialog.NickNameDialog;
import com.bramedor.yy.util.Preferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingActivityTest {

    @Test
    public void switchesWritePreferencesAndRowsOpenTheirScreens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MenuSettingActivity settings = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
        Preferences prefs = new Preferences(settings);
        assertTrue(prefs.getBoolean("voice_broadcast"));
        assertEquals("主人", ((TextView) settings.findViewById(R.id.menu_nickname)).getText().toString());
        // The default music download folder is made with its parents, so the path screen opens on it.
        assertTrue(new File(prefs.getStringOrEmpty("music_download_path")).isDirectory());

        ((CheckBox) settings.findViewById(R.id.voice_broadcast_checkbox)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.search_online_music_checkbox)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.push_checkbox)).setChecked(false);
        assertFalse(prefs.getBoolean("voice_broadcast", true));
        assertFalse(prefs.getBoolean("search_online_music", true));
        assertFalse(prefs.getBoolean("push_service_available", true));

        ((CheckBox) settings.findViewById(R.id.key_locker_setting_toggle_cb)).setChecked(true);
        assertTrue(prefs.getBoolean("key_locker_switch"));
        assertEquals("com.bramedor.lock.START_LOCKER", shadowOf(settings).getNextStartedService().getAction());

        settings.findViewById(R.id.menu_map_personal_preference_relativelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.self_driving_relativelayout).performClick();
        assertEquals(1, prefs.getInt("ride_preference", 0));

        settings.findViewById(R.id.menu_nickname_relativelayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NickNameDialog);

        settings.findViewById(R.id.menu_help_relativelayout).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(MenuNewFeatureAndHelpActivity.class.getName(), help.getComponent().getClassName());
        settings.findViewById(R.id.menu_contact_relation_relativelayout).performClick();
        assertEquals(RelationSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
