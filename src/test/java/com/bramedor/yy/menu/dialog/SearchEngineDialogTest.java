package com.bramedor.yy.menu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineDialogTest {

    @Test
    public void dialogShowsTheStoredEngineAndATapChoosesAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Preferences prefs = new Preferences(activity);
        prefs.putString2("search_engine", "baiduSearch");
        TextView shown = new TextView(activity);

        SearchEngineDialog dialog = new SearchEngineDialog(activity, prefs, shown);
        dialog.show();
        assertEquals("百度", shown.getText().toString());

        dialog.findViewById(R.id.google_search_relativelayout).performClick();
        assertEquals("googleSearch", prefs.getStringOrEmpty("search_engine"));
        assertEquals("谷歌", shown.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
