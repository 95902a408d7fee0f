package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.vr.model.ScoreRecord;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** Rates, prices, holidays, restrictions, web pages, apps and the map card, each asked on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UtilityCardJobsTest extends CardJobsBase {

    private String lastBubble() {
        List<String> texts = MainScreenTest.bubbles(activity);
        return texts.get(texts.size() - 1);
    }

    /** Asks and waits for a spoken answer that starts with the given text. */
    private String say(String question, String start) throws InterruptedException {
        send(question);
        for (int i = 0; i < 60 && !lastBubble().startsWith(start); i++) {
            idle(100);
        }
        assertTrue(MainScreenTest.bubbles(activity).toString(), lastBubble().startsWith(start));
        return lastBubble();
    }

    /** The newest activity the app started (waiting for it), drained so the next call sees only newer ones. */
    private Intent started() throws InterruptedException {
        Intent last = null;
        for (int i = 0; i < 50 && last == null; i++) {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                last = next;
            }
            if (last == null) idle(100);
        }
        assertNotNull(last);
        return last;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root, int id, List<String> into) {
        if (root.getId() == id && root instanceof TextView) into.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), id, into);
        }
        return into;
    }

    @Test
    public void interestRateCardsSwitchTabsAndShowOneCurrency() throws Exception {
        InterestRateListView rates = ask("最新人民币利率", InterestRateListView.class);
        assertEquals("存款种类", text(rates.view, R.id.vr_interest_rate_text_left));
        assertEquals("活期", texts(rates.view, R.id.vr_interest_rate_list_content_left, new ArrayList<String>()).get(0));
        assertTrue(text(rates.view, R.id.vr_interest_rate_time).endsWith("月1日"));
        rates.view.findViewById(R.id.vr_interest_rate_head_right_rl).performClick();
        assertEquals("贷款种类", text(rates.view, R.id.vr_interest_rate_text_left));
        assertEquals("六个月以内", texts(rates.view, R.id.vr_interest_rate_list_content_left, new ArrayList<String>()).get(0));
        InterestRateSingleView dollar = ask("美元的存款利率是多少", InterestRateSingleView.class);
        assertEquals("美元存款利率", text(dollar.view, R.id.vr_interest_rate_single_head_text));
        assertEquals("活期", texts(dollar.view, R.id.vr_interest_rate_list_content_left, new ArrayList<String>()).get(0));
    }

    @Test
    public void oilPriceCardShowsTheCitysPrices() throws Exception {
        OilPricePage oil = ask("上海油价", OilPricePage.class);
        assertEquals("上海·今天的油价", text(oil.view, R.id.vr_oil_price_location_text));
        assertEquals("92号汽油", text(oil.view, R.id.oil_type1));
        assertTrue(text(oil.view, R.id.oil_price3).matches("[0-9]+\\.[0-9]{2}"));
    }

    @Test
    public void holidayTableAndOneHolidaysArrangement() throws Exception {
        HolidayListPage table = ask("今年放假安排", HolidayListPage.class);
        assertEquals("元旦", texts(table.view, R.id.vr_allholiday1_name, new ArrayList<String>()).get(0));
        assertEquals("1.1-1.3", texts(table.view, R.id.vr_allholiday1_holiday, new ArrayList<String>()).get(0));
        LocalDate today = LocalDate.now();
        int year = today.isAfter(LocalDate.of(today.getYear(), 5, 5)) ? today.getYear() + 1 : today.getYear();
        say("五一放假安排", year + "年5月1日至5月5日放假调休，共5天。");
    }

    @Test
    public void goldPriceIsReadFromItsPricePage() throws Exception {
        String answer = say("今天金价", "最新的黄金现货价格是：买入价每克");
        assertTrue(answer, answer.matches(".*买入价每克[0-9.]+元，卖出价每克[0-9.]+元"));
    }

    @Test
    public void exchangeRateIsLoadedButTheAppHasNoCardForIt() throws Exception {
        say("300澳元等于多少人民币", "您的版本好像不是最新哦");
        Object[] loaded = (Object[]) SessionState.getInstance().response.getPayload();
        assertTrue(loaded[0] instanceof ScoreRecord);
        assertTrue(((java.util.Map) loaded[1]).get("澳元") instanceof Float);
    }

    @Test
    public void restrictionCardOpensTheYearsRules() throws Exception {
        VrRestrictionPage card = ask("北京明天限行信息", VrRestrictionPage.class);
        assertTrue(text(card.view, R.id.vr_restriction_num_1_text).matches("[0-9]和[0-9]"));
        touch(card.view.findViewById(R.id.vr_restriction_bottom_layout1));
        String url = started().getStringExtra("URL");
        assertTrue(url, url.startsWith("http://wap.evrovan.com/xianxing/rule?city=" + URLEncoder.encode("北京", "UTF-8")));
    }

    @Test
    public void openUrlCardOpensTheAddressAndItsButtonAgain() throws Exception {
        VrOpenUrlCard card = ask("打开www.sohu.com", VrOpenUrlCard.class);
        assertEquals("http://www.sohu.com", started().getStringExtra("URL"));
        card.view.findViewById(R.id.vrurl_layout).performClick();
        assertEquals("http://www.sohu.com", started().getStringExtra("URL"));
        ask("打开豆瓣网", OpenAppUrlView.class);
        String url = started().getStringExtra("URL");
        assertTrue(url, url.endsWith("keyword=" + URLEncoder.encode("豆瓣", "UTF-8")));
    }

    @Test
    public void openUrlCardOpensAnHttpsAddressAsGiven() throws Exception {
        ask("打开https://www.sohu.com", VrOpenUrlCard.class);
        assertEquals("https://www.sohu.com", started().getStringExtra("URL"));
    }

    @Test
    public void openAppLaunchesOneAppOrListsSeveral() throws Exception {
        ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : new String[][] {{"com.example.chat", "微信"}, {"com.example.blog", "微博"}}) {
            ComponentName main = new ComponentName(app[0], app[0] + ".Main");
            pm.addActivityIfNotPresent(main).nonLocalizedLabel = app[1];
            pm.getInternalMutablePackageInfo(app[0]).applicationInfo.nonLocalizedLabel = app[1];
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
        send("打开微博");
        assertEquals("com.example.blog", started().getComponent().getPackageName());
        OpenAppListView list = ask("打开微信或微博", OpenAppListView.class);
        List<String> labels = texts(list.view, R.id.vr_open_app_text, new ArrayList<String>());
        assertTrue(labels.toString(), labels.contains("微信") && labels.contains("微博"));
        ((View) list.iconViews.get(labels.indexOf("微信"))).performClick();
        assertEquals("com.example.chat", started().getComponent().getPackageName());
        AppDownloadPage missing = ask("打开微视", AppDownloadPage.class); // not on the phone: offered for download
        assertEquals("微视", texts(missing.view, R.id.app_name, new ArrayList<String>()).get(0));
    }

    @Test
    public void appDownloadFetchesMoreAppsAndGetsOne() throws Exception {
        AppDownloadPage page = ask("下载一个益智游戏", AppDownloadPage.class);
        assertEquals(5, texts(page.view, R.id.app_name, new ArrayList<String>()).size());
        touch(page.view.findViewById(R.id.fetch_more_btn));
        for (int i = 0; i < 50 && texts(page.view, R.id.app_name, new ArrayList<String>()).size() < 10; i++) {
            idle(100);
        }
        assertEquals(10, texts(page.view, R.id.app_name, new ArrayList<String>()).size());
        touch(page.view.findViewById(R.id.app_info_header_download));
        Intent download = started(); // DownloadManager refuses the app's own folder on this Android, so the code hands the APK to a viewer
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().matches("http://app.example/apk/[0-9]+\\.apk"));
    }

    @Test
    public void mapCardOpensTheMapPageAndItsButtonAgain() throws Exception {
        SearchFragment card = ask("我在哪", SearchFragment.class);
        Intent map = started();
        assertEquals(TestHTML5WebView.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("URL"), map.getStringExtra("URL").startsWith("http://map.evrovan.com/mobile/location?city="));
        card.view.findViewById(R.id.search_button_rl).performClick();
        assertEquals(map.getStringExtra("URL"), started().getStringExtra("URL"));
        ask("西直门桥的路况", SearchFragment.class);
        assertTrue(started().getStringExtra("URL").contains("/mobile/traffic?wd="));
    }

    @Test
    public void timeIsSpokenFromTheReply() throws Exception {
        say("现在几点了", "现在是北京时间");
    }
}
