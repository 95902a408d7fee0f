package com.bramedor.yy.menu.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.bramedor.yy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineDialogTest {

    @Test
    public void dialogShowsTheStoredEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Preferences prefs = new Preferences(activity);
        prefs.putString2("search_engine", "baiduSearch");
        TextView shown = new TextView(activity);

        SearchEngineDialog dialog = new SearchEngineDialog(activity, prefs, shown);
        dialog.show();
        assertEquals("百度", shown.getText().toString());
    }
}
