package com.bramedor.yy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.message.MessageManager;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.DramaItem;
import com.bramedor.yy.vr.model.LotteryResult;
import com.bramedor.yy.vr.model.MediaDetail;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each reply is written in the form the assistant server sends it (a query string of URL-encoded
 * json/xml/res_json and plain params), read by RooterClient.parseResponse and handed to
 * RequestDispatcher, as RequestTask does after RooterClient.send.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyPipelineTest {

    private static Json2Response dispatch(String json, String... params) throws Exception {
        StringBuilder body = new StringBuilder("json=").append(URLEncoder.encode(json, "UTF-8"));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        SessionState s = SessionState.getInstance();
        s.response = RooterClient.parseResponse(new ByteArrayEntity(body.toString().getBytes("GBK")), 0, false);
        s.request = new SpeechRequest("uid", 1);
        s.context = RuntimeEnvironment.getApplication();
        s.code = 0;
        new RequestDispatcher().dispatchByCode(false);
        return s.response;
    }

    private static int code() {
        return SessionState.getInstance().code;
    }

    @Test
    public void callToANumberDialsIt() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":105,\"name_type\":1,\"number\":\"10086\"}");
        assertEquals(5004, code());
        assertEquals("10086", r.getPhoneNumber());
    }

    @Test
    public void smsWithoutRecipientOpensTheComposerWithTheText() throws Exception {
        dispatch("{\"cmd_id\":109,\"name_type\":4,\"content\":\"我马上到\"}");
        assertEquals(1331, code());
        assertEquals("我马上到", SessionState.getInstance().text);
    }

    @Test
    public void reminderReplyBuildsTheAlarmToConfirm() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":14101,\"date_type\":\"5\",\"time\":\"07:30\",\"content\":\"起床\"}");
        assertEquals(7001, code());
        TimeAlarm alarm = (TimeAlarm) r.getPayload();
        assertEquals(7, alarm.hour);
        assertEquals(30, alarm.minutes);
        assertEquals(1, alarm.repeatType);
        assertEquals("起床", alarm.message);
    }

    @Test
    public void musicReplyQueuesTheRecommendedOnlineSong() throws Exception {
        dispatch("{\"cmd_id\":18101}", "music_recommend", "王菲|红豆|http://music.example/hongdou.mp3");
        assertEquals(18101, code());
        List songs = MusicState.getInstance().getSongs();
        assertEquals(1, songs.size());
        assertEquals("http://music.example/hongdou.mp3", ((com.bramedor.yy.vr.model.MusicSong) songs.get(0)).getPath());
    }

    @Test
    public void phoneSettingReplyKeepsItsCodeAndAnswer() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":69601,\"cmd\":\"open\",\"answer\":\"正在为您打开WIFI\"}");
        assertEquals(69601, code());
        assertEquals("正在为您打开WIFI", r.getAnswer());
        assertEquals("open", r.getFieldValue("cmd"));
    }

    @Test
    public void timeReplyGivesTheSpokenTimeAndTheClockOffset() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":62101,\"date_time\":\"09:05:30\"}");
        assertEquals(62101, code());
        assertTrue(r.getAnswer(), r.getAnswer().startsWith("现在是北京时间9点5分"));
        assertTrue(r.describe().containsKey("hour"));
    }

    @Test
    public void calculatorResultInENotationKeepsItsExponent() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":34101}", "answer", "结果:1.234567e-10");
        assertEquals(8012, code());
        assertEquals("等于1.23E-10", r.getAnswer());
    }

    @Test
    public void weatherReplyFillsTheForecastCard() throws Exception {
        String xml = "<r><key>北京</key><day><date>20261216</date><week>三</week><high>5</high><low>-3</low>"
                + "<dayicon>晴</dayicon><nighticon>晴</nighticon><daydescription>晴</daydescription><wind>北风</wind>"
                + "<description>晴</description></day><day><date>20261217</date><week>四</week><high>4</high>"
                + "<low>-4</low><dayicon>多云</dayicon><nighticon>阴</nighticon><daydescription>多云</daydescription>"
                + "<wind>北风</wind><description>多云</description></day></r>";
        Json2Response r = dispatch("{\"cmd_id\":10101,\"date\":\"20261216\"}", "xml", xml);
        assertEquals(8001, code());
        assertEquals(2, r.getCandidates().size());
        assertEquals("北京", r.getSourceText());
        assertTrue(r.getEntityName(), r.getEntityName().contains("北京"));
    }

    @Test
    public void weatherForTheThirdDayIsAnnouncedAsTheDayAfterTomorrow() throws Exception {
        StringBuilder xml = new StringBuilder("<r><key>北京</key>");
        for (int d = 16; d <= 18; d++) {
            xml.append("<day><date>202612").append(d).append("</date><week>三</week><high>5</high><low>-3</low><dayicon>晴</dayicon>"
                    + "<nighticon>晴</nighticon><daydescription>晴</daydescription><wind>北风</wind><description>晴</description></day>");
        }
        Json2Response r = dispatch("{\"cmd_id\":10101,\"date\":\"20261218\"}", "xml", xml.append("</r>").toString());
        assertTrue(r.getEntityName(), r.getEntityName().startsWith("后天北京"));
    }

    @Test
    public void tvScheduleReplySplitsTheShowsByDay() throws Exception {
        String json = "{\"req_channel\":\"CCTV1\",\"sys_time\":\"2026-12-16-08-00-00\",\"from\":\"2026-12-16-08-00-00\","
                + "\"result_count\":2,\"0\":{\"show\":\"新闻联播\",\"day_time\":\"2026-12-16-19-00\"},"
                + "\"1\":{\"show\":\"早间新闻\",\"day_time\":\"2026-12-17-07-00\"}}";
        Json2Response r = dispatch("{\"cmd_id\":22101,\"result_type\":\"json\",\"result\":" + quote(json) + "}");
        assertEquals(8003, code());
        assertEquals("为您找到CCTV1的节目表", r.getAnswer());
        assertEquals("新闻联播", ((HashMap) r.getHints().get(0)).get("content"));
        assertEquals("07:00", ((HashMap) r.getSecondList().get(0)).get("time"));
        assertEquals("12-16", r.getAttrs().get("today"));
    }

    @Test
    public void tvShowReplyListsOnlyTheReadableAirings() throws Exception {
        String json = "{\"req_show\":\"新闻联播\",\"result_count\":2,"
                + "\"0\":{\"show\":\"新闻联播\",\"day_time\":\"2026-12-16-19-00\",\"channel\":\"CCTV1\"},\"1\":\"暂无\"}";
        Json2Response r = dispatch("{\"cmd_id\":22101,\"result_type\":\"json\",\"result\":" + quote(json) + "}");
        assertEquals(8103, code());
        assertEquals(1, r.getCandidates().size());
    }

    @Test
    public void servicePhoneReplyListsTheNumbers() throws Exception {
        String json = "{\"query\":\"银行\",\"result_count\":1,\"0\":{\"vr_flag\":1,\"corp_name\":\"示例银行\",\"tel\":\"95555\"}}";
        Json2Response r = dispatch("{\"cmd_id\":17101,\"result_type\":\"json\",\"result\":" + quote(json) + "}");
        assertEquals(8004, code());
        assertEquals("true", r.getAttrs().get("view"));
        assertEquals(1, r.getSecondList().size());
    }

    @Test
    public void interestRateReplyFillsTheRateList() throws Exception {
        String xml = "<r><abstract1>12月16日</abstract1><form col1=\"活期\" col2=\"0.35\" col3=\"a\" col4=\"b\"/>"
                + "<form col1=\"一年\" col2=\"1.50\" col3=\"a\" col4=\"b\"/></r>";
        Json2Response r = dispatch("{\"cmd_id\":65101}", "xml", xml, "type", "1");
        assertEquals(65101, code());
        assertEquals("为您找到最新人民币存贷款基准利率", r.getAnswer());
        assertTrue(r.getExpressions().size() > 1);
    }

    @Test
    public void holidayReplySpeaksTheCurrentHoliday() throws Exception {
        String xml = "<r><holiday><name>元旦</name><start_date>2027-01-01</start_date><days1>2027-01-01</days1>"
                + "<days2>2027-01-03</days2><description1>放假3天</description1><description2>1月4日上班</description2>"
                + "</holiday><current>元旦</current></r>";
        Json2Response r = dispatch("{\"cmd_id\":61102}", "xml", xml);
        assertEquals(8020, code());
        assertEquals(1, r.getCandidates().size());
        assertTrue(r.getAnswer(), r.getAnswer().contains("放假3天"));
    }

    @Test
    public void nbaReplyFillsTheThreeDays() throws Exception {
        String form = "<form0 col1=\"时间\" col2=\"主\" col3=\"比分\" col4=\"客\" col7=\"\"/>"
                + "<form0 col1=\"2026-12-15 09:00\" col2=\"湖人\" col3=\"100-98\" col4=\"火箭\" col7=\"\"/>";
        Json2Response r = dispatch("{\"cmd_id\":25101}", "xml", "<r>" + form + form.replace("form0", "form1")
                + form.replace("form0", "form2") + "</r>");
        assertEquals(8002, code());
        assertTrue(r.getCandidates().size() > 0);
        assertEquals("2026/12/15", r.getFirstDate());
        assertNull(r.getTags());
    }

    @Test
    public void lotteryReplyBuildsTheDraw() throws Exception {
        String xml = "<r><key>双色球</key><issue>2026146</issue><startdate>2026-12-15</startdate><enddate>2027-02-13</enddate>"
                + "<number type=\"redball\">01</number><number type=\"redball\">08</number><number type=\"blueball\">12</number></r>";
        Json2Response r = dispatch("{\"cmd_id\":15102}", "xml", xml);
        assertEquals(8014, code());
        LotteryResult draw = (LotteryResult) r.getPayload();
        assertEquals("双色球", draw.key);
        assertEquals(2, draw.redBalls.size());
        assertEquals(1, draw.blueBalls.size());

        // a lottery whose balls all come in one number record, the back ones after '#'
        xml = "<r><key>大乐透</key><issue>2026146</issue><enddate>2027-02-13</enddate><number>03 11 21 28 35#02 12</number></r>";
        draw = (LotteryResult) dispatch("{\"cmd_id\":15102}", "xml", xml).getPayload();
        assertEquals("[03, 11, 21, 28, 35]", draw.redBalls.toString());
        assertEquals("[02, 12]", draw.blueBalls.toString());
    }

    @Test
    public void newsReplyKeepsTheRecordsAndTheSearchInfo() throws Exception {
        String xml = "<websearch><searchinfo><moreurl>http://news.example/more</moreurl><keyword>雪</keyword></searchinfo>"
                + "<record><title>北京初雪</title><url>http://news.example/1</url><picurl></picurl><source>示例</source></record></websearch>";
        Json2Response r = dispatch("{\"cmd_id\":67001}", "xml", xml);
        assertEquals(67001, code());
        assertEquals(1, ((List) r.getPayload()).size());
        assertEquals("http://news.example/more", ((HashMap) r.getAlternatives().get(0)).get("moreurl"));
    }

    @Test
    public void movieReplyBuildsTheMovieCard() throws Exception {
        String json = "{\"page_type\":\"movie\",\"title\":\"示例电影\",\"director\":\"张三\",\"actors\":\"李四;王五\","
                + "\"score\":\"7.4\",\"intro\":\"故事\",\"more_url\":\"http://video.example/more\"}";
        Json2Response r = dispatch("{\"cmd_id\":72601,\"result_type\":\"json\",\"result\":" + quote(json) + "}");
        assertEquals(72602, code());
        ContentHolder movie = (ContentHolder) r.getPayload();
        assertEquals("示例电影", movie.getItem().id);
        assertEquals("演员：李四 王五", movie.getItem().label);
        assertEquals(3.7f, movie.getItem().score, 0.001f);
        assertEquals("http://video.example/more", movie.getDescription());
    }

    @Test
    public void flightReplyBuildsTheFlightCard() throws Exception {
        String xml = "<r><key>CA1501</key><title>中国国际航空 机型737</title><depart airport=\"首都机场\" plantime=\"08:00\" "
                + "actualtime=\"08:10\" status=\"起飞\"/><arrival airport=\"虹桥机场\" plantime=\"10:10\" actualtime=\"\" "
                + "status=\"\"/><arrange>每日班</arrange></r>";
        Json2Response r = dispatch("{\"cmd_id\":50202}", "xml", xml);
        MediaDetail flight = (MediaDetail) ((List) r.getPayload()).get(0);
        assertEquals("CA1501", flight.getTitle());
        assertEquals("中国国际航空", flight.getFormat());
        assertEquals("首都机场", flight.getCoverUrl());
        assertEquals("虹桥机场", flight.getSummary());
        assertEquals("每日班", flight.getRegion());
    }

    @Test
    public void areaCodeReplyNamesTheArea() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":60601}", "xml", "<r><detail>北京 北京</detail><value>010</value></r>");
        assertEquals(60601, code());
        assertEquals("010", r.getSlotName());
        assertTrue(r.getAnswer(), r.getAnswer().contains("010"));
    }

    @Test
    public void encyclopediaReplyFillsTheEntry() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":30101}", "xml",
                "<r><title>长城_百科</title><content>古代军事防御工程</content><url>http://baike.example/1</url></r>");
        assertEquals(8007, code());
        assertEquals("为您找到长城的百科信息", r.getAnswer());
        assertEquals("古代军事防御工程", ((HashMap) r.getCandidates().get(0)).get("content"));
        assertNull(r.getTags());
    }

    @Test
    public void searchAnswerReplyKeepsTheItemsForItsPage() throws Exception {
        String xml = "<r><more_url>http://search.example/more</more_url><item><url>http://a.example</url>"
                + "<title>答案</title><content>内容</content></item></r>";
        Json2Response r = dispatch("{\"cmd_id\":19301,\"content\":" + quote(xml) + "}");
        assertEquals(19301, code());
        HashMap page = (HashMap) r.getPayload();
        assertEquals("http://search.example/more", page.get("moreUrl"));
        assertEquals(1, ((List) page.get("items")).size());
    }

    @Test
    public void hotDramaTemplateAnswerListsTheDramas() throws Exception {
        String json = "{\"answer\":\"最近热播\",\"template_id\":2,\"notify_click_query\":\"看看\",\"drama_array\":"
                + "[{\"click_query\":\"琅琊榜\",\"image_url\":\"http://img.example/1.jpg\",\"jianjie\":\"简介\","
                + "\"memo\":\"更新至10集\",\"drama_name\":\"琅琊榜\"}]}";
        Json2Response r = dispatch("{\"cmd_id\":9998,\"result_type\":\"json\",\"result\":" + quote(json) + "}");
        assertEquals(9998, code());
        HashMap answer = (HashMap) r.getPayload();
        assertEquals("最近热播", answer.get("answer"));
        assertEquals("更新至10集", ((DramaItem) ((List) answer.get("data")).get(0)).getUpdateTime());
    }

    @Test
    public void severalResultsOpenTheTabbedPage() throws Exception {
        Json2Response r = dispatch("{\"final_result\":[{\"cmd_id\":60101,\"name\":\"回答\"},{\"cmd_id\":10101,\"name\":\"天气\"}]}");
        assertEquals(12345, code());
        assertEquals(3, ((List) r.getTag()).size());
        r.selectItem(1);
        assertEquals(10101, r.getCmdId());
    }

    @Test
    public void resultWithoutANumberDoesNotKeepTheNumberOfTheOneBefore() throws Exception {
        Json2Response r = dispatch("{\"final_result\":[{\"cmd_id\":105,\"number\":\"10086\",\"whoscontact\":\"张三\"},{\"cmd_id\":10101,\"name\":\"天气\"}]}");
        r.selectItem(1);
        assertNull(r.getPhoneNumber());
        assertNull(r.getWhosContact());
    }

    @Test
    public void cmdStandsInForAMissingCmdId() throws Exception {
        Json2Response r = dispatch("{\"cmd\":60101}", "answer", "你好");
        assertEquals(60101, code());
        assertEquals("你好", r.getAnswer());
    }

    @Test
    public void emptyAndUnknownRepliesMarkTheRequest() throws Exception {
        dispatch("{}");
        assertEquals(7, SessionState.getInstance().request.speechMode);
        dispatch("{\"cmd_id\":424242}");
        assertEquals(2, SessionState.getInstance().request.speechMode);
    }

    @Test
    public void pushEntriesInAReplyReachMessageManager() throws Exception {
        Json2Response r = dispatch("{\"cmd_id\":60101,\"res\":[{\"type\":\"2\",\"version\":\"3\",\"reserved\":\"0\",\"data\":\"{}\"},"
                + "{\"type\":\"11\",\"version\":\"1\",\"reserved\":\"0\",\"data\":\"{}\"}]}", "answer", "好");
        List fresh = MessageManager.filterNewVersions(r, RuntimeEnvironment.getApplication());
        assertEquals(2, fresh.size());
        assertEquals(Integer.valueOf(11), ((android.util.Pair) fresh.get(1)).first);
    }

    private static String quote(String s) {
        return org.json.JSONObject.quote(s);
    }
}
