package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bramedor.res.R;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuServerSettingActivityTest {

    @Test
    public void chosenServerAndFixedLocationAreWhatRequestsUse() throws Exception {
        MenuServerSettingActivity screen = Robolectric.buildActivity(MenuServerSettingActivity.class).setup().get();
        ((RadioGroup) screen.findViewById(R.id.server_setting_radiogroup)).check(3);
        assertEquals(2, new Preferences(screen).getInt("server_select", -1));
        assertEquals(2, RooterClient.serverIndex);

        ((CheckBox) screen.findViewById(R.id.server_setting_location_checkbox)).setChecked(true);
        ((EditText) screen.findViewById(R.id.server_setting_longitude_edittext)).setText("-116.39");
        ((EditText) screen.findViewById(R.id.server_setting_latitude_edittext)).setText("39.9");
        screen.findViewById(R.id.server_setting_location_save_btn).performClick();
        assertEquals("", new Preferences(screen).getStringOrEmpty("location"));
        ((EditText) screen.findViewById(R.id.server_setting_longitude_edittext)).setText("116.39");
        screen.findViewById(R.id.server_setting_location_save_btn).performClick();

        SessionState.getInstance().context = screen;
        assertTrue(new SpeechRequest("u1", 1).buildQueryString().contains("&poi_points=116.39,39.9"));
        RooterClient.serverIndex = 1;
    }
}
