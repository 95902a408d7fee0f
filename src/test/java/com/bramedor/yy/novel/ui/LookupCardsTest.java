package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.core.action.NovelInfoFetcher;
import com.bramedor.yy.subscibe.PushStore;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The information cards (weather, stock, lottery, NBA, recipes, novels, encyclopedia, questions) asked on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LookupCardsTest extends CardJobsBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getStringExtra("URL");
    }

    @Test
    public void weatherOfOneDayShowsThatDay() throws Exception {
        VrWeather1DayCard card = ask("上海明天天气", VrWeather1DayCard.class);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals("上海", text(card.view, R.id.location_1day_text));
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("MM/dd")), text(card.view, R.id.today_date_1day_text));
        assertTrue(text(card.view, R.id.today_1day_tem).matches("-?\\d+--?\\d+℃"));
    }

    @Test
    public void forecastDayCountPicksTheCardAndItsPushButtonSubscribes() throws Exception {
        ask("北京未来两天的天气", VrWeather1DayCard.class);
        WeatherThreeDayCard three = ask("北京未来三天的天气", WeatherThreeDayCard.class);
        assertEquals(3, three.forecasts.size());
        String second = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        assertEquals(second, text(three.view, R.id.day3_date1));
        three.view.findViewById(R.id.add_push).performClick();
        assertEquals(1, new PushStore(activity).queryPush("10101", "北京").getCount());
        ask("北京未来四天的天气", WeatherThreeDayCard.class);
        // the later days' views are reached by adding to the first day's ids
        WeatherFiveDayCard five = ask("北京未来五天的天气", WeatherFiveDayCard.class);
        LocalDate fifth = LocalDate.now().plusDays(4);
        assertTrue(text(five.view, R.id.day5_date4).startsWith(fifth.format(DateTimeFormatter.ofPattern("MM/dd "))));
        ask("北京未来六天的天气", WeatherFiveDayCard.class);
        VrWeatherContentCard week = ask("北京未来一周的天气", VrWeatherContentCard.class);
        assertEquals(LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("MM-dd")), text(week.view, R.id.date6));
        boolean pushed = week.alarm != null && week.alarm.enabled;
        week.pushButton.performClick();
        assertEquals(!pushed, AlarmHelper.findAlarm(activity, 2).enabled);
    }

    @Test
    public void stockCardShowsTheQuoteOpensItsPageAndRefreshes() throws Exception {
        StockView stock = ask("贵州茅台股票", StockView.class);
        String name = text(stock.view, R.id.stock_name_and_number);
        assertTrue(name, name.startsWith("贵州茅台 sh_6"));
        assertTrue(text(stock.view, R.id.vr_stock_nowPrice_text).matches("\\d+\\.\\d\\d"));
        assertEquals("今开", text(stock.view, R.id.vr_stock_left1_kaipan));
        touch(stock.view.findViewById(R.id.vr_stock_more_layout));
        assertEquals("http://wap.evrovan.com/stock/quote.jsp?code=" + name.substring(name.length() - 6), openedUrl());
        ((TextView) stock.view.findViewById(R.id.vr_stock_refresh_time_text)).setText("");
        stock.view.findViewById(R.id.vr_stock_refresh_button_bg).performClick();
        for (int i = 0; i < 50 && stock.refreshBar.getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        assertTrue(text(stock.view, R.id.vr_stock_refresh_time_text).startsWith("更新时间 : "));
    }

    @Test
    public void lotteryCardsShowTheDrawsAndTheirLinks() throws Exception {
        LotteryOneView one = ask("双色球开奖结果", LotteryOneView.class);
        assertEquals("双色球开奖公告", text(one.view, R.id.vr_caipiao_one_title_text));
        assertEquals(7, one.redBalls.size() + one.blueBalls.size());
        touch(one.view.findViewById(R.id.vr_caipiao_one_bottom_layout1));
        assertTrue(openedUrl().startsWith("http://wap.evrovan.com/caipiao/buy.jsp?name="));

        LotteryManyView many = ask("最新彩票开奖结果", LotteryManyView.class);
        ViewGroup rows = many.view.findViewById(R.id.vr_caipiao_many_all);
        View first = rows.getChildAt(0);
        assertEquals("双色球", text(first, R.id.vr_caipiao_many_7name_text));
        // the back ball of "front#back" numbers fills the seventh place
        String last = ((TextView) first.findViewById(R.id.vr_caipiao_many7_shuang_haoma7)).getText().toString();
        assertTrue(last, last.matches("\\d\\d"));
    }

    @Test
    public void nbaCardSwitchesToYesterdaysGames() throws Exception {
        NbaFragment nba = ask("湖人队的比赛", NbaFragment.class);
        ViewGroup list = nba.view.findViewById(R.id.vr_nba_list);
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertEquals("今天" + day, text(nba.view, R.id.vr_nba_today));
        assertEquals("湖人", text(list.getChildAt(0), R.id.vr_nba_team1_text));
        nba.view.findViewById(R.id.vr_nba_yesterday).performClick();
        assertEquals("已结束", text(list.getChildAt(0), R.id.vr_nba_begin_text));
        assertTrue(text(list.getChildAt(0), R.id.vr_nba_score_text).matches("\\d+ vs \\d+"));
    }

    @Test
    public void cookbookRowOpensTheRecipe() throws Exception {
        CookbookView cookbook = ask("红烧肉怎么做", CookbookView.class);
        ViewGroup rows = cookbook.view.findViewById(R.id.vr_cookbook_content_linearlayout);
        assertEquals("红烧肉", text(rows.getChildAt(0), R.id.vr_cookbook_item_name_textview));
        assertEquals("肉", text(rows.getChildAt(0), R.id.vr_cookbook_item_material_textview));
        rows.getChildAt(0).findViewById(R.id.vr_cookbook_item_linearlayout).performClick();
        assertTrue(openedUrl().startsWith("http://wap.evrovan.com/cookbook/recipe.jsp?id="));
    }

    @Test
    public void knowledgeCardsOpenTheNovelWithTheReadersIdAndThePersonsFilms() throws Exception {
        NovelDetailView novel = ask("我想看小说星河远航", NovelDetailView.class);
        assertEquals("星河远航", text(novel.view, R.id.novel_title));
        novel.view.findViewById(R.id.start_read_btn).performClick();
        String uid = NovelInfoFetcher.getUserId();
        assertTrue(uid, uid.startsWith("u"));
        assertTrue(openedUrl().matches("http://wap.evrovan.com/book/uID=" + uid + "/\\d+/1.html"));

        StarInfoCard star = ask("张明远的个人资料", StarInfoCard.class);
        assertEquals("张明远", text(star.view, R.id.star_name));
        star.view.findViewById(R.id.pic_layout1_pic).performClick();
        String url = openedUrl();
        assertTrue(url, url.startsWith("http://knowledge.example/zhishi/videolist.jsp?keyword=%E5%BC%A0%E6%98%8E%E8%BF%9C+%E7%94%B5%E5%BD%B1&"));
    }

    @Test
    public void baikeCardShowsTheEntryAndOpensItsPage() throws Exception {
        BaikeView baike = ask("什么是量子", BaikeView.class);
        assertEquals("量子", text(baike.view, R.id.baike_name));
        assertTrue(text(baike.view, R.id.vr_baike_head_text).startsWith("量子，词条名"));
        touch(baike.view.findViewById(R.id.star_feature_search_more_linearlayout));
        assertEquals("http://wap.evrovan.com/baike/view.jsp?word=%E9%87%8F%E5%AD%90", openedUrl());
    }

    @Test
    public void questionCardOpensAllAnswers() throws Exception {
        QuestionStructureItemPage page = ask("地球变暖是怎么回事", QuestionStructureItemPage.class);
        String answer = text(page.view, R.id.question_structure_answer_textview);
        assertTrue(answer, answer.startsWith("关于“地球变暖”") && answer.endsWith("..."));
        touch(page.view.findViewById(R.id.question_structure_search_more_linearlayout));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VRQuestionStructureActivity all = Robolectric.buildActivity(VRQuestionStructureActivity.class, intent).setup().get();
        assertEquals("地球变暖是怎么回事", text(all.getWindow().getDecorView(), R.id.question_structure_answer_title_textview));
    }
}
