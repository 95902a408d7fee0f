package com.bramedor.yy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MainScreenTestAccess;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrameDorYYApplication.class)
public class MenuNewFeatureAndHelpActivityTest {

    @Test
    public void tappedExampleIsAskedOnTheMainScreen() throws Exception {
        StandInServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuNewFeatureAndHelpActivity.class)
                .putExtra("show_help_type", 1);
        MenuNewFeatureAndHelpActivity help = Robolectric.buildActivity(MenuNewFeatureAndHelpActivity.class, intent).setup().get();
        ListView list = help.findViewById(R.id.menu_help_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("打电话", ((TextView) row.findViewById(R.id.help_item_title_textview)).getText().toString());

        row.findViewById(R.id.help_item_relativelayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LinearLayout examples = row.findViewById(R.id.help_item_content_linearlayout);
        TextView first = examples.getChildAt(0).findViewById(R.id.menu_help_me_said_text);
        assertEquals("给爸爸打电话", first.getText().toString());
        first.performClick();

        assertTrue(help.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreenTestAccess.b(main).toString(), MainScreenTestAccess.b(main).contains("给爸爸打电话"));
    }
}
