package com.bramedor.yy.menu.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NickNameDialogTest {

    private static String confirm(Activity activity, Preferences prefs, TextView shown, String typed) {
        NickNameDialog dialog = new NickNameDialog(activity, prefs, shown);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.menu_nickname_edittext)).setText(typed);
        dialog.findViewById(R.id.menu_nickname_certain_btn).performClick();
        return prefs.getStringOrEmpty("nick_name");
    }

    @Test
    public void nicknameKeepsTenCharactersAtMostAndBlankBecomesMaster() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Preferences prefs = new Preferences(activity);
        TextView shown = new TextView(activity);

        assertEquals("一二三四五六七八九十", confirm(activity, prefs, shown, " 一二三四五六七八九十 "));
        assertEquals("一二三四五六七八九十", confirm(activity, prefs, shown, "一二三四五六七八九十一"));
        assertEquals("主人", confirm(activity, prefs, shown, "   "));
        assertEquals("主人", shown.getText().toString());
    }
}
