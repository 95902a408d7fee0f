/*
 * Stand-in for the assistant server's understanding of a question (the "rooter" service behind
 * config/RooterClient). Plain rules read the question, pick the reply code, and fill every field
 * of that code from the question's own words and the current date and time; nothing is canned.
 * Each family of codes is one small method; answer() tries them in order and falls back to a web
 * search (19201). StandInServer carries the reply on the wire.
 *
 * Families: calculator 34101, time 62101, alarms 14101/14102/14104, lunar date 62102 (also the
 * day of a lunar date or festival), date questions and festival countdowns 60101, weather 10101 (today's with tomorrow's),
 * calls/SMS/contacts 101-112 (nicknames 26250/57650/131150/133050 from the phone's contacts upload),
 * service numbers 17101, area codes 60601/60602, music 18101 (local songs from the phone's music uploads, and whether the singer sang the song), phone settings 69601-69618, exit 69605, open app
 * 23201, help 68101, feedback 68201, greetings 60101, trains 50104/50201, flights 50103/50202,
 * coaches 50105/50115, routes and places 50101/50102/50203 (a route's sogou_point: the request's longitude,latitude), trip without a way of travel 50110,
 * nearby shops 12101, stock 16101, lotteries 15101/15102, NBA 25101, recipes 33101, novels and people 70101,
 * why-questions 51101, encyclopedia 30101, interest rates 65101, exchange rates 32101, oil prices 64101,
 * gold 69101 (its price page: goldPage), driving restrictions 21101, holidays 61101/61102, open a
 * web page 23101/23202, app download 23204 (also for opening an app the phone's apps upload lacks), the map card 11201/11501, text reply 999 (it and the 23201
 * choice among several apps come in the final_result form, which the lock screen needs for a card), web search 19201 (a "搜索X" command 19101), pictures 19102,
 * related info 19202, why/how answers 19301, news 67001 and 9998 templates 1/3, video 72601,
 * several kinds at once (final_result list, 12345; a kind with nothing to show is left out), hot dramas 9998 template 2, TV programmes 22101. Every answered reply carries the season
 * fields holidaymode/action (season()); push entries: startUpEntries() (type 4 follow-up in the
 * start-up reply) and recallEntry() (type 2 notification). To add a family, write
 * one method returning a Reply (or null when the question is not its kind) and list it in
 * understand(). An empty question (the start-up request) gets code 0 with an empty "res".
 */
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInAssistant {

    /** One reply: the json object's fields (also sent as top-level params) and the xml/res_json. */
    static final class Reply {
        final Map<String, Object> json = new LinkedHashMap<>();
        String xml;
        String resJson;
        /** Sent as {"final_result":[item]}, the form the app's re-queries (refreshForCodes) read. */
        boolean listed;

        Reply(int code) {
            json.put("cmd_id", code);
        }

        Reply put(String key, Object value) {
            json.put(key, value);
            return this;
        }

        int code() {
            return (Integer) json.get("cmd_id");
        }
    }

    private final LocalDateTime now;
    /** The question, without blanks and final punctuation. */
    private final String q;
    /** The request's json fields (input_str, map_default_city, ...). */
    private final Map<String, Object> request;

    private StandInAssistant(String question, Map<String, Object> request, LocalDateTime now) {
        this.q = question.replaceAll("[\\s\u3000]+", "").replaceAll("[？?！!。.，,；;～~]+$", "");
        this.request = request;
        this.now = now;
    }

    static ZoneId zone() {
        String z = System.getProperty("standin.zone");
        return z == null ? ZoneId.systemDefault() : ZoneId.of(z);
    }

    /** The reply to one typed or spoken question. */
    static Reply answer(String question, Map<String, Object> request) {
        StandInAssistant a = new StandInAssistant(question == null ? "" : question, request,
                clock());
        try {
            return a.understand();
        } catch (RuntimeException e) { // a rule tripped on odd words: search for them instead
            return a.search();
        }
    }

    private Reply understand() {
        StandInAssistant a = this;
        Reply r;
        if (a.q.isEmpty()) { // the start-up request: no question, no push entries
            return new Reply(0).put("res", new ArrayList<Object>());
        }
        if ((r = a.sayAfterMe()) != null) return r;
        if ((r = a.calculator()) != null) return r;
        if ((r = a.alarm()) != null) return r;
        if ((r = a.hotDramas()) != null) return r;
        if ((r = a.tv()) != null) return r;
        if ((r = a.trains()) != null) return r;
        if ((r = a.flights()) != null) return r;
        if ((r = a.coaches()) != null) return r;
        if ((r = a.interestRates()) != null) return r;
        if ((r = a.exchangeRate()) != null) return r;
        if ((r = a.oilPrice()) != null) return r;
        if ((r = a.gold()) != null) return r;
        if ((r = a.restriction()) != null) return r;
        if ((r = a.holidayPlan()) != null) return r;
        if ((r = a.time()) != null) return r;
        if ((r = a.lunar()) != null) return r;
        if ((r = a.dateQuestion()) != null) return r;
        if ((r = a.weather()) != null) return r;
        if ((r = a.cardsA()) != null) return r;
        if ((r = a.areaCode()) != null) return r;
        if ((r = a.serviceNumbers()) != null) return r;
        if ((r = a.phone()) != null) return r;
        if ((r = a.music()) != null) return r;
        if ((r = a.settings()) != null) return r;
        if ((r = a.moreSettings()) != null) return r;
        if ((r = a.openWeb()) != null) return r;
        if ((r = a.appDownload()) != null) return r;
        if ((r = a.openApp()) != null) return r;
        if ((r = a.menus()) != null) return r;
        if ((r = a.greeting()) != null) return r;
        if ((r = a.shops()) != null) return r;
        if ((r = a.several()) != null) return r;
        if ((r = a.pictures()) != null) return r;
        if ((r = a.video()) != null) return r;
        if ((r = a.news()) != null) return r;
        if ((r = a.relatedInfo()) != null) return r;
        if ((r = a.askedAnswers()) != null) return r;
        if ((r = a.explicitSearch()) != null) return r;
        if ((r = a.mapCard()) != null) return r;
        if ((r = a.route()) != null) return r;
        return a.search();
    }

    // ---------------------------------------------------------------- search, pictures, news, video (cards-b)

    private static final String SEARCH_PAGE = "http://wap.evrovan.com/web/searchList.jsp?keyword=";
    private static final String[] MEDIA = {"新华网", "人民网", "央视新闻", "中国新闻网", "环球网", "光明网"};
    private static final String[] SITES = {"搜狐视频", "奇艺", "乐视网", "优酷", "土豆网", "腾讯视频", "CNTV"};
    private static final String NAME_CHARS = "伟芳娜敏静丽强磊军洋勇艳杰涛明超秀霞平刚桂英华";
    private static final String SURNAMES = "王李张刘陈杨黄赵周吴徐孙马朱胡";

    /** A person's name computed from a seed. */
    private static String personName(int s) {
        return "" + SURNAMES.charAt(s % SURNAMES.length()) + NAME_CHARS.charAt((s / 15) % NAME_CHARS.length())
                + NAME_CHARS.charAt((s / 7) % NAME_CHARS.length());
    }

    /** 19101: an explicit search ("搜索X", "用搜狗搜X"): its result page is search_url; 百度/谷歌 go to 19201. */
    private Reply explicitSearch() {
        Matcher m = Pattern.compile("^(?:帮我|请)?(?:用(搜狗|搜搜))?(?:搜索|搜一下|搜)(.+)$").matcher(q);
        if (!m.find()) return null;
        String words = m.group(2);
        Reply r = new Reply(19101).put("search_content", words)
                .put("search_url", SEARCH_PAGE + StandInServer.urlEncode(words));
        if (m.group(1) != null) r.put("search_way", m.group(1));
        return r;
    }

    /** 19102: pictures of a subject ("猫的图片"); no subject gives no pictures. */
    private Reply pictures() {
        Matcher m = Pattern.compile("^(?:我要看|给我看看|看看|找|搜)?(.*?)的?(?:图片|照片|壁纸)$").matcher(q);
        if (!m.find()) return null;
        return pictureReply(m.group(1), q);
    }

    private static Reply pictureReply(String subject, String asked) {
        StringBuilder x = new StringBuilder("<result>");
        int n = subject.isEmpty() ? 0 : 9;
        for (int i = 1; i <= n; i++) {
            int s = seed(subject, String.valueOf(i));
            String link = "http://img01.store.evrovan.com/pic/" + StandInServer.urlEncode(subject) + "/" + i + ".jpg";
            x.append("<item height=\"").append(300 + s % 500).append("\" width=\"").append(300 + (s / 500) % 500).append("\"><imagelink>")
                    .append(xmlText(link)).append("</imagelink><locimagelink>").append(xmlText(link.replace(".jpg", "_s.jpg")))
                    .append("</locimagelink></item>");
        }
        return new Reply(19102).put("search_content", asked).put("content", x.append("</result>").toString());
    }

    /** 19301: a why/how question, answered by question pages about its words. */
    private Reply askedAnswers() {
        if (!q.matches("^为什么.+|.+(?:怎么办|为什么.*)$")) return null;
        StringBuilder x = new StringBuilder("<result><more_url>").append(xmlText("http://wap.evrovan.com/wenwen/searchList.jsp?keyword="
                + StandInServer.urlEncode(q))).append("</more_url>");
        for (int i = 1; i <= 3; i++) {
            x.append("<item><url>").append(xmlText("http://wap.evrovan.com/wenwen/" + seed(q, String.valueOf(i)) + ".html"))
                    .append("</url><title>").append(q).append("？</title><content>").append(i == 1 ? "最佳答案：" : "网友回答：")
                    .append(q.replaceAll("^为什么|为什么|怎么办$", "")).append("的原因和办法，").append(cnDate(now.toLocalDate().minusDays(i)))
                    .append("回答</content></item>");
        }
        return new Reply(19301).put("content", x.append("</result>").toString());
    }

    /** 19202: information about a thing ("关于X的信息"), its words marked red. */
    private Reply relatedInfo() {
        Matcher m = Pattern.compile("^(?:关于)?(.+?)的(?:相关信息|相关资料)$").matcher(q);
        if (!m.find()) return null;
        String w = m.group(1);
        StringBuilder x = new StringBuilder("<result>");
        String[] kinds = {"百科", "资讯", "论坛"};
        for (int i = 0; i < kinds.length; i++) {
            x.append("<display><title>&lt;red&gt;").append(w).append("&lt;/red&gt;_").append(kinds[i]).append("</title><url>")
                    .append(xmlText("http://wap.evrovan.com/web/" + seed(w, kinds[i]) + ".html")).append("</url><content>")
                    .append(cnDate(now.toLocalDate())).append("更新：有关&lt;red&gt;").append(w).append("&lt;/red&gt;的").append(kinds[i]).append("</content></display>");
        }
        x.append("<more_url>").append(xmlText(SEARCH_PAGE + StandInServer.urlEncode(w))).append("</more_url>");
        return new Reply(19202).put("content", x.append("</result>").toString());
    }

    /** News: today's news 9998 template 1, hot topics template 3, a subject's news 67001. */
    private Reply news() {
        LocalDate today = now.toLocalDate();
        if (q.matches("^(?:今天|今日)?(?:的)?(?:热点|热门话题|热点新闻)$")) {
            String subject = MEDIA[seed(ymd(today)) % MEDIA.length].substring(0, 2);
            List<Object> queries = new ArrayList<>();
            for (String w : new String[] {"经济", "体育", "科技", "天气", "娱乐"}) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("query", w + "新闻");
                c.put("show_str", w);
                queries.add(c);
            }
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("answer", "今天的热点：");
            j.put("template_id", 3);
            j.put("subject", cnDate(today) + "热点");
            j.put("title", subject + "发布" + (today.getMonthValue()) + "月经济数据");
            j.put("content", cnDate(today) + "，" + subject + "报道了本月的经济数据。");
            j.put("image_url", "http://img01.store.evrovan.com/news/" + ymd(today) + ".jpg");
            j.put("url", "http://wap.evrovan.com/news/" + ymd(today) + "/hot.html");
            j.put("click_querys", queries);
            Reply r = new Reply(9998);
            r.resJson = StandInServer.Json.write(j);
            return r;
        }
        Matcher m = Pattern.compile("^(?:看看|我要看|播报)?(.*?)的?新闻$").matcher(q);
        if (!m.find()) return null;
        String w = m.group(1);
        if (w.matches("|今天|今日|最新|头条|今天的|国内|每日")) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, Object> n = new LinkedHashMap<>();
                String media = MEDIA[(seed(ymd(today)) + i) % MEDIA.length];
                n.put("template_id", 1);
                n.put("news_title", media + "：" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日要闻" + (i + 1));
                n.put("content", cnDate(today) + media + "报道的第" + (i + 1) + "条要闻。");
                n.put("image_url", "http://img01.store.evrovan.com/news/" + ymd(today) + "_" + i + ".jpg");
                n.put("url", "http://wap.evrovan.com/news/" + ymd(today) + "/" + i + ".html");
                items.add(n);
            }
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("answer", cnDate(today) + "的新闻：");
            j.put("template_id", 1);
            j.put("more_news_url", "http://wap.evrovan.com/news/" + ymd(today) + "/index.html");
            j.put("news_array", items);
            Reply r = new Reply(9998);
            r.resJson = StandInServer.Json.write(j);
            return r;
        }
        StringBuilder x = new StringBuilder("<websearch><searchinfo><moreurl>")
                .append(xmlText("http://wap.evrovan.com/news/searchList.jsp?keyword=" + StandInServer.urlEncode(w)))
                .append("</moreurl><keyword>").append(w).append("</keyword></searchinfo>");
        for (int i = 0; i < 4; i++) {
            int s = seed(w, ymd(today), String.valueOf(i));
            x.append("<record><title>").append(w).append("：").append(today.minusDays(i).getMonthValue()).append("月")
                    .append(today.minusDays(i).getDayOfMonth()).append("日消息").append("</title><url>")
                    .append(xmlText("http://wap.evrovan.com/news/" + s + ".html")).append("</url><picurl>")
                    .append(xmlText("http://img01.store.evrovan.com/news/" + s + ".jpg")).append("</picurl><source>")
                    .append(MEDIA[s % MEDIA.length]).append("</source></record>");
        }
        Reply r = new Reply(67001);
        r.xml = x.append("</websearch>").toString();
        return r;
    }

    /** Video 72601: a film, series, cartoon, show or plain video named by the question. */
    private Reply video() {
        Matcher m = Pattern.compile("^(?:我想看|我要看|播放|看)?(电影|电视剧|动漫|动画片|综艺节目|综艺)(.+)$").matcher(q);
        String kind, title;
        if (m.find()) {
            kind = m.group(1);
            title = m.group(2);
        } else if ((m = Pattern.compile("^(?:我想看|我要看|播放|看)?(.+?)的视频$").matcher(q)).find()) {
            kind = "视频";
            title = m.group(1);
        } else {
            return null;
        }
        if (title.matches(".*(推荐|排行|热播|好看|有哪些|什么).*")) return null; // asks for a list, not one title
        Reply r = new Reply(72601);
        r.resJson = StandInServer.Json.write(videoJson(kind, title));
        return r;
    }

    private Map<String, Object> videoJson(String kind, String title) {
        int s = seed(title);
        String enc = StandInServer.urlEncode(title);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("title", title);
        j.put("more_url", "http://v.evrovan.com/v?query=" + enc);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> v = new LinkedHashMap<>();
            String site = SITES[(s + i) % SITES.length];
            v.put("site_name", site);
            v.put("site", site);
            v.put("title", title + (i == 0 ? "" : " 片段" + i));
            v.put("duration", String.format("%02d:%02d", 1 + (s >> i) % 50, (s >> (i + 3)) % 60));
            v.put("link_url", "http://v.evrovan.com/play/" + enc + "/" + i);
            v.put("pic_url", "http://img01.store.evrovan.com/video/" + enc + "_" + i + ".jpg");
            v.put("redirect_value", title);
            v.put("total_episode", 10 + s % 40);
            items.add(v);
        }
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("video_items", items);
        String people = personName(s) + ";" + personName(s / 3) + ";" + personName(s / 5);
        switch (kind) {
            case "电影":
                j.put("page_type", "movie");
                j.put("pic_url", "http://img01.store.evrovan.com/poster/" + enc + ".jpg");
                j.put("director", personName(s / 7));
                j.put("actors", people);
                j.put("score", String.valueOf(5 + s % 50 / 10.0));
                j.put("intro", "《" + title + "》讲述了" + personName(s / 3) + "的故事。");
                j.put("movie_result", StandInServer.Json.write(wrap));
                break;
            case "电视剧":
            case "动漫":
            case "动画片":
                j.put("page_type", "serial");
                j.put("is_dongman", !kind.equals("电视剧"));
                j.put("pic_url", "http://img01.store.evrovan.com/poster/" + enc + ".jpg");
                j.put("zone", "中国");
                j.put("director", personName(s / 7));
                j.put("actors", people);
                j.put("finish", s % 2 == 0);
                j.put("intro", "《" + title + "》共" + (10 + s % 40) + "集。");
                j.put("site_result", StandInServer.Json.write(items));
                break;
            case "综艺":
            case "综艺节目":
                j.put("page_type", "tvshow");
                j.put("emcee", personName(s) + ";" + personName(s / 11));
                j.put("next_update_time", ymd(now.toLocalDate().plusDays(7 - now.getDayOfWeek().getValue() % 7)));
                j.put("img_src", "http://img01.store.evrovan.com/poster/" + enc + ".jpg");
                List<Object> issues = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    LocalDate d = now.toLocalDate().minusWeeks(i + 1);
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("title", title + " " + ymd(d));
                    v.put("intro", cnDate(d) + "期");
                    v.put("link", "http://v.evrovan.com/play/" + enc + "/" + ymd(d));
                    v.put("pic_url", "http://img01.store.evrovan.com/video/" + enc + "_" + ymd(d) + ".jpg");
                    v.put("duration", (60 + s % 40) + ":00");
                    issues.add(v);
                }
                j.put("result", StandInServer.Json.write(issues));
                break;
            default:
                j.put("page_type", "common");
                j.put("result", StandInServer.Json.write(wrap));
        }
        return j;
    }

    /** 12345: several kinds asked at once ("猫的图片和视频", also 歌曲): one tab per kind, and the search tab. */
    private Reply several() {
        Matcher m = Pattern.compile("^(.+?)的(图片|视频|新闻|歌曲)(?:和|与|、)(图片|视频|新闻|歌曲)$").matcher(q);
        if (!m.find()) return null;
        String w = m.group(1);
        List<Object> items = new ArrayList<>();
        for (String kind : new String[] {m.group(2), m.group(3)}) {
            Reply one = kind.equals("图片") ? pictureReply(w, w + "的图片") : kind.equals("视频") ? video("视频", w)
                    : kind.equals("歌曲") ? new StandInAssistant("播放" + w + "的歌", request, now).music()
                    : new StandInAssistant(w + "的新闻", request, now).news();
            if (kind.equals("歌曲") && !one.json.containsKey("music_recommend")) continue; // no song to offer: the kind is left out
            Map<String, Object> item = new LinkedHashMap<>(one.json);
            if (one.xml != null) {
                item.put("result_type", "xml");
                item.put("result", one.xml);
            } else if (one.resJson != null) {
                item.put("result_type", "json");
                item.put("result", one.resJson);
            }
            items.add(item);
        }
        Map<String, Object> search = new LinkedHashMap<>();
        search.put("cmd_id", 19101);
        search.put("search_content", w);
        search.put("search_url", SEARCH_PAGE + StandInServer.urlEncode(w));
        items.add(search);
        Reply r = new Reply(12345);
        for (Object item : items) { // a song tab's slots stand at the top too: the music action reads them there
            for (String k : new String[] {"music", "musician", "music_cmd", "music_recommend"}) {
                if (((Map<?, ?>) item).containsKey(k)) r.put(k, ((Map<?, ?>) item).get(k));
            }
        }
        return r.put("final_result", items);
    }

    private Reply video(String kind, String title) {
        Reply r = new Reply(72601);
        r.resJson = StandInServer.Json.write(videoJson(kind, title));
        return r;
    }

    // ---------------------------------------------------------------- push entries and seasons

    /** The server's clock: now in zone(), moved to the day standin.date (yyyy-MM-dd) names when set. */
    static LocalDateTime clock() {
        LocalDateTime t = LocalDateTime.now(zone());
        String day = System.getProperty("standin.date");
        return day == null ? t : LocalDate.parse(day).atTime(t.toLocalTime());
    }

    /**
     * The season fields of a reply: holidaymode "christmas" (Dec 20-26) or "spring" (lunar 12/23 to
     * the lantern festival), else "" (the app then drops its theme); action, the screen animation of
     * the day (snow Dec 24-25, happynewyear lunar 1/1-1/7, happyvalentine Feb 14 and lunar 7/7),
     * only when firstToday (the device's first reply of that day).
     */
    static void season(Reply r, boolean firstToday) {
        LocalDate d = clock().toLocalDate();
        int[] l = StandInLunar.toLunar(d);
        int lunar = l[3] == 1 ? 0 : l[1] * 100 + l[2];
        int solar = d.getMonthValue() * 100 + d.getDayOfMonth();
        r.put("holidaymode", solar >= 1220 && solar <= 1226 ? "christmas"
                : lunar >= 1223 || (lunar >= 101 && lunar <= 115) ? "spring" : "");
        String action = solar == 1224 || solar == 1225 ? "snow" : lunar >= 101 && lunar <= 107 ? "happynewyear"
                : solar == 214 || lunar == 707 ? "happyvalentine" : null;
        if (action != null && firstToday) r.put("action", action);
    }

    /** A push entry of the "res" list: {type, version (today's day number), reserved, data}. */
    private static Map<String, Object> pushEntry(int type, Map<String, Object> data) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", String.valueOf(type));
        entry.put("version", String.valueOf(clock().toLocalDate().toEpochDay()));
        entry.put("reserved", "0");
        entry.put("data", StandInServer.Json.write(data));
        return entry;
    }

    /** {festival name as asked, days from today} of the next lunar festival (today's counts). */
    private Object[] nextFestival() {
        Object[] next = null;
        for (String[] f : FESTIVALS) {
            LocalDate d = fromLunar(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
            long days = d == null ? Long.MAX_VALUE : d.toEpochDay() - now.toLocalDate().toEpochDay();
            if (next == null || days < (Long) next[1]) next = new Object[] {f[0], days};
        }
        return next;
    }

    /**
     * The start-up reply's entries: type 4, a follow-up the app asks by itself delay_time seconds
     * later (the server's follow-up setting, system property standin.followup; none when unset):
     * how long it is to the next festival, shown as replace_answer.
     */
    static List<Object> startUpEntries() {
        List<Object> res = new ArrayList<>();
        Integer delay = Integer.getInteger("standin.followup");
        if (delay == null) return res;
        Object[] f = new StandInAssistant("", null, clock()).nextFestival();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("str_req_query", f[0] + "还有几天");
        data.put("str_notice", "离" + f[0] + "还有" + f[1] + "天");
        data.put("replace_answer", (Long) f[1] == 0 ? "对了，今天就是" + f[0] + "，节日快乐！"
                : "对了，离" + f[0] + "只有" + f[1] + "天了，早做准备吧！");
        data.put("delay_time", delay);
        data.put("recom_type", 0);
        data.put("show_answer", 1);
        res.add(pushEntry(4, data));
        return res;
    }

    /** Type 2 for the recall poll (type 8, version_type 2): a notification asking about the next festival. */
    static Map<String, Object> recallEntry() {
        Object[] f = new StandInAssistant("", null, clock()).nextFestival();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("delay_time", 0);
        data.put("str_notice", (Long) f[1] == 0 ? "今天就是" + f[0] + "，点我说说话吧" : "离" + f[0] + "还有" + f[1] + "天，点我问问吧");
        data.put("str_req_query", f[0] + "还有几天");
        data.put("str_notice_first_line", f[0] + "快到了");
        data.put("str_top_show", "离" + f[0] + "还有" + f[1] + "天");
        return pushEntry(2, data);
    }

    // ---------------------------------------------------------------- phone: nicknames, service numbers, area codes

    /** Words for a relation rather than a name: said where a contact's name goes, they are nicknames. */
    private static final String RELATIONS = "(老婆|老公|媳妇|爱人|亲爱的|宝贝|老爸|老妈|爸爸|妈妈|爸|妈|父亲|母亲|爷爷|奶奶|外公|外婆"
            + "|姥姥|姥爷|儿子|女儿|哥哥|姐姐|弟弟|妹妹|哥|姐|岳父|岳母|公公|婆婆|叔叔|阿姨|舅舅|姑姑|老板|老师|领导|班长)";

    /**
     * 26250 (call), 57650 (show), 131150 (read SMS), 133050 (send SMS): a relation word said in
     * place of a name is a nickname. When the phone's last contacts upload links it to contacts,
     * reply r names them (tab-separated) with nick_name; when no contact is so named or linked,
     * askCode has the phone pick its contacts. Other names keep r.
     */
    private Reply nick(Reply r, String who, int askCode) {
        String nick = who.replaceFirst("^我", "");
        if (!nick.matches(RELATIONS)) return r;
        List<String> linked = new ArrayList<>();
        String upload = StandInServer.contactsUpload; // "2", then "1\tname[\tnick,nick]" lines
        for (String line : upload == null ? new String[0] : upload.split("\n")) {
            String[] f = line.split("\t");
            if (f.length > 1 && f[1].equals(nick)) return r; // a contact really named so
            if (f.length > 2 && ("," + f[2] + ",").contains("," + nick + ",")) linked.add(f[1]);
        }
        if (!linked.isEmpty()) return r.put("name", String.join("\t", linked)).put("nick_name", nick);
        Reply ask = new Reply(askCode).put("nick_name", nick).put("answer", "请选择“" + nick + "”相关联的联系人");
        return r.json.containsKey("content") ? ask.put("content", r.json.get("content")) : ask;
    }

    /** Service lines: name, other names ("|"), numbers ("number" or "number,what", joined by "|"). */
    private static final String[][] SERVICE_NUMBERS = {
            {"中国移动", "移动", "10086"}, {"中国联通", "联通", "10010"}, {"中国电信", "电信", "10000"},
            {"中国工商银行", "工商银行|工行", "95588"}, {"中国建设银行", "建设银行|建行", "95533"},
            {"中国农业银行", "农业银行|农行", "95599"}, {"中国银行", "中行", "95566"}, {"招商银行", "招行", "95555"},
            {"交通银行", "交行", "95559"}, {"浦发银行", "浦发", "95528"}, {"民生银行", "民生", "95568"},
            {"中信银行", "中信", "95558"}, {"光大银行", "光大", "95595"}, {"兴业银行", "兴业", "95561"},
            {"中国平安", "平安", "95511"}, {"中国人寿", "人寿", "95519"}, {"中国人保", "人保", "95518"},
            {"中国邮政", "邮政|邮局|EMS", "11185,邮政|11183,EMS"}, {"顺丰速运", "顺丰", "95338"},
            {"铁路客服", "铁路|火车票|12306", "12306"}, {"国家电网", "电力|供电|电费|国网", "95598"},
            {"中国国际航空", "国航", "95583"}, {"中国南方航空", "南航|南方航空", "95539"},
            {"中国东方航空", "东航|东方航空", "95530"}, {"海南航空", "海航", "95339"},
            {"消费者投诉", "消费者|投诉|消协|12315", "12315"}, {"天气预报", "天气", "12121"}, {"查号台", "查号", "114"},
            {"报警", "警察|派出所", "110"}, {"火警", "消防|着火", "119"}, {"急救", "急救中心|救护车|医疗急救", "120"},
            {"交通事故", "交警|车祸", "122"}, {"市民热线", "市长热线|政务热线", "12345"}};

    /** 17101: the service numbers of the lines the question names (by name or other name). */
    Reply serviceNumbers() {
        Matcher m = Pattern.compile("^(?:请问|查一下|查查|查询|查|告诉我|我要|我想知道)?(.+?)的?(客服电话|客服热线|服务电话|服务热线"
                + "|热线电话|客服号码|电话号码|客服|热线|电话|号码)(?:是多少|多少|是什么|是几)?$").matcher(q);
        if (!m.find() || m.group(1).matches(".*(打|拨|发|给|呼叫|联系人).*")) return null;
        String word = m.group(1);
        Map<String, Object> res = new LinkedHashMap<>();
        int n = 0;
        for (String[] s : SERVICE_NUMBERS) {
            boolean hit = s[0].contains(word) && word.length() > 1;
            for (String alias : (s[0] + "|" + s[1]).split("\\|")) hit |= word.contains(alias);
            if (hit) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("vr_flag", "1");
                item.put("corp_name", s[0]);
                item.put("tel", s[2]);
                res.put(String.valueOf(n++), item);
            }
        }
        if (n == 0 && !m.group(2).matches("客服.*|.*热线.*|服务.*")) return null; // a person's number: not ours
        res.put("query", word);
        res.put("result_count", n);
        Reply r = new Reply(17101).put("query", word).put("answer", "为您找到" + word + "的电话");
        r.resJson = StandInServer.Json.write(res);
        return r;
    }

    /** Area codes: "province city code" (all of Hainan shares 0898). */
    private static final String AREA_CODES = "北京 北京 010,上海 上海 021,天津 天津 022,重庆 重庆 023,广东 广州 020,"
            + "辽宁 沈阳 024,江苏 南京 025,湖北 武汉 027,四川 成都 028,陕西 西安 029,河北 石家庄 0311,河北 保定 0312,"
            + "山西 太原 0351,内蒙古 呼和浩特 0471,辽宁 大连 0411,吉林 长春 0431,黑龙江 哈尔滨 0451,江苏 无锡 0510,"
            + "江苏 苏州 0512,浙江 杭州 0571,浙江 宁波 0574,浙江 温州 0577,安徽 合肥 0551,福建 福州 0591,福建 厦门 0592,"
            + "江西 南昌 0791,山东 济南 0531,山东 青岛 0532,河南 郑州 0371,河南 洛阳 0379,湖南 长沙 0731,广东 深圳 0755,"
            + "广东 珠海 0756,广东 佛山 0757,广东 东莞 0769,广西 南宁 0771,广西 桂林 0773,海南 海口 0898,海南 三亚 0898,"
            + "贵州 贵阳 0851,云南 昆明 0871,西藏 拉萨 0891,甘肃 兰州 0931,宁夏 银川 0951,青海 西宁 0971,新疆 乌鲁木齐 0991";

    /**
     * 60601 (the code of a place the question names) and 60602 (the place of a code it names):
     * xml <detail>province city市</detail><value>code</value>, empty when the table has no match.
     */
    Reply areaCode() {
        if (!q.contains("区号")) return null;
        Matcher m = Pattern.compile("(?<![0-9])0[1-9][0-9]{1,2}(?![0-9])").matcher(q);
        String code = m.find() ? m.group() : null;
        String[] found = null;
        for (String e : AREA_CODES.split(",")) {
            String[] f = e.split(" ");
            boolean hit = code != null ? code.equals(f[2]) : q.contains(f[1]);
            if (hit && (found == null || f[1].length() > found[1].length())) found = f;
        }
        Reply r = new Reply(code != null ? 60602 : 60601);
        r.xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result>" + (found == null ? ""
                : "<detail>" + found[0] + " " + found[1] + "市</detail><value>" + found[2] + "</value>") + "</result>";
        return r;
    }

    // ---------------------------------------------------------------- cards: stock, lottery, NBA, recipes, novels, questions, baike

    /** The card families 16101, 15101/15102, 25101, 33101, 70101, 51101 and 30101. */
    Reply cardsA() {
        Reply r;
        if ((r = stock()) != null) return r;
        if ((r = lottery()) != null) return r;
        if ((r = nba()) != null) return r;
        if ((r = cookbook()) != null) return r;
        if ((r = novel()) != null) return r;
        if ((r = star()) != null) return r;
        if ((r = question()) != null) return r;
        return baike();
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** 16101: a stock's quote, the price walking from a base set by the code, by day and by five minutes. */
    Reply stock() {
        if (!q.matches(".*(股票|股价|股市).*") && !q.matches(".*[0-9]{6}.*行情.*")) return null;
        Matcher digits = Pattern.compile("([0-9]{6})").matcher(q);
        String name = q.replaceAll("(查询|查一下|查|看看|看一下|告诉我|今天|现在|最新|的|股票|股价|行情|股市|怎么样|多少|如何|[0-9]{6})", "");
        String code = digits.find() ? digits.group(1) : name.isEmpty() ? "000001" : String.format("%06d", 600000 + seed(name) % 4000);
        if (name.isEmpty()) name = code.equals("000001") ? "上证指数" : code;
        String market = code.startsWith("6") || code.equals("000001") ? "sh" : "sz";
        // the quote of the last trading minute: 9:30-15:00 on weekdays
        LocalDateTime at = now;
        while (at.getDayOfWeek().getValue() > 5 || at.toLocalTime().isBefore(LocalTime.of(9, 30))) {
            at = at.minusDays(1).with(LocalTime.of(15, 0));
        }
        if (at.toLocalTime().isAfter(LocalTime.of(15, 0))) at = at.with(LocalTime.of(15, 0));
        double base = 5 + seed(code) % 20000 / 100.0;
        double prev = base * (1 + (seed(code, ymd(at.toLocalDate().minusDays(1))) % 200 - 100) / 1000.0);
        double open = prev * (1 + (seed(code, ymd(at.toLocalDate()), "open") % 60 - 30) / 1000.0);
        double price = prev * (1 + (seed(code, ymd(at.toLocalDate()), String.valueOf(at.getHour() * 12 + at.getMinute() / 5)) % 200 - 100) / 1000.0);
        double high = Math.max(Math.max(open, price), prev) * 1.01;
        double low = Math.min(Math.min(open, price), prev) * 0.99;
        double change = price - prev;
        String sign = change < 0 ? "-" : "+";
        int hour12 = at.getHour() > 12 ? at.getHour() - 12 : at.getHour();
        String row = "<description col1=\"%s\" col2=\"%s\" type2=\"%s\" col3=\"%s\" col4=\"%s\"/>";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><stock><title>")
                .append(xmlText(name)).append("[").append(market).append("_").append(code).append("]</title><url>")
                .append("http://wap.evrovan.com/stock/quote.jsp?code=").append(code).append("</url>")
                .append(String.format(row, "最新", money(price), "", at.getMonthValue() + "月" + at.getDayOfMonth() + "日", hour12 + ":" + String.format("%02d", at.getMinute())))
                .append(String.format(row, "涨跌", sign + money(Math.abs(change)), change < 0 ? "green" : "red", "涨跌幅", sign + money(Math.abs(change) * 100 / prev) + "%"))
                .append(String.format(row, "今开", money(open), "", "昨收", money(prev)))
                .append(String.format(row, "最高", money(high), "", "成交量", (seed(code, ymd(at.toLocalDate())) % 900 + 100) + "万手"))
                .append(String.format(row, "最低", money(low), "", "成交额", money(price * (seed(code, ymd(at.toLocalDate())) % 900 + 100) / 10000) + "亿"))
                .append("</stock>");
        Reply r = new Reply(16101).put("answer", name + "最新价" + money(price) + "元");
        r.xml = xml.toString();
        r.listed = true; // the card's refresh asks again through refreshForCodes
        return r;
    }

    /** name, draw weekdays (none: daily), red balls, red pool, blue balls, blue pool; a pool of 9 means digits 0-9. */
    private static final String[][] LOTTERIES = {{"双色球", "247", "6", "33", "1", "16"}, {"大乐透", "136", "5", "35", "2", "12"},
            {"七乐彩", "135", "7", "30", "1", "30"}, {"福彩3D", "", "3", "9", "0", "0"}, {"排列三", "", "3", "9", "0", "0"},
            {"排列五", "", "5", "9", "0", "0"}, {"七星彩", "257", "7", "9", "0", "0"}};

    /** The last draw of a lottery (at 21:15) on or before now. */
    private LocalDate lastDraw(String[] lot) {
        LocalDate d = now.toLocalTime().isBefore(LocalTime.of(21, 30)) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        while (!lot[1].isEmpty() && lot[1].indexOf((char) ('0' + d.getDayOfWeek().getValue())) < 0) d = d.minusDays(1);
        return d;
    }

    /** The issue number: the year and the count of draws since New Year. */
    private static String issue(String[] lot, LocalDate d) {
        int n = 0;
        for (LocalDate x = d.withDayOfYear(1); !x.isAfter(d); x = x.plusDays(1)) {
            if (lot[1].isEmpty() || lot[1].indexOf((char) ('0' + x.getDayOfWeek().getValue())) >= 0) n++;
        }
        return d.getYear() + String.format("%03d", n);
    }

    /** The drawn balls, {red..., blue...}, each sorted; digit games keep their order. */
    private static List<List<String>> balls(String[] lot, String issue) {
        int reds = Integer.parseInt(lot[2]), pool = Integer.parseInt(lot[3]), blues = Integer.parseInt(lot[4]), bluePool = Integer.parseInt(lot[5]);
        java.util.Random rnd = new java.util.Random(seed(lot[0], issue));
        List<String> red = new ArrayList<>(), blue = new ArrayList<>();
        if (pool == 9) {
            for (int i = 0; i < reds; i++) red.add(String.valueOf(rnd.nextInt(10)));
        } else {
            List<Integer> drawn = new ArrayList<>();
            while (drawn.size() < reds + (bluePool == pool ? blues : 0)) {
                int b = 1 + rnd.nextInt(pool);
                if (!drawn.contains(b)) drawn.add(b);
            }
            for (int i = 0; i < blues; i++) {
                int b = bluePool == pool ? drawn.remove(drawn.size() - 1) : 1 + rnd.nextInt(bluePool);
                if (blue.contains(String.format("%02d", b))) { i--; continue; }
                blue.add(String.format("%02d", b));
            }
            java.util.Collections.sort(drawn);
            for (int b : drawn) red.add(String.format("%02d", b));
            java.util.Collections.sort(blue);
        }
        List<List<String>> out = new ArrayList<>();
        out.add(red);
        out.add(blue);
        return out;
    }

    /** 15102: the last draw of the lottery named; 15101: the last draws of all lotteries. */
    Reply lottery() {
        Matcher m = Pattern.compile("(双色球|大乐透|七乐彩|福彩3D|3D|排列三|排列3|排列五|排列5|七星彩)").matcher(q.toUpperCase());
        if (!m.find()) {
            if (!q.matches(".*(彩票|彩市).*(开奖|结果|号码).*")) return null;
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><lotteries><key>彩票</key>")
                    .append("<form col0=\"彩种\" col1=\"期号\" col2=\"开奖号码\" col0link=\"\"/>");
            for (String[] lot : LOTTERIES) {
                if (lot[0].equals("七乐彩")) continue; // 8 balls: the list card lays out 3, 5 or 7
                String issue = issue(lot, lastDraw(lot));
                List<List<String>> b = balls(lot, issue);
                xml.append("<form col0=\"").append(lot[0]).append("\" col1=\"").append(issue).append("\" col2=\"")
                        .append(String.join(" ", b.get(0))).append(b.get(1).isEmpty() ? "" : "#" + String.join(" ", b.get(1)))
                        .append("\" col0link=\"http://wap.evrovan.com/caipiao/history.jsp?name=").append(enc(lot[0])).append("\"/>");
            }
            Reply r = new Reply(15101).put("answer", "为你找到彩票开奖结果");
            r.xml = xml.append("</lotteries>").toString();
            return r;
        }
        String name = m.group(1).endsWith("3D") ? "福彩3D" : m.group(1).replace("3", "三").replace("5", "五");
        String[] lot = null;
        for (String[] l : LOTTERIES) if (l[0].equals(name)) lot = l;
        LocalDate day = lastDraw(lot);
        String issue = issue(lot, day);
        List<List<String>> b = balls(lot, issue);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><lottery><key>").append(name)
                .append("</key><issue>").append(issue).append("</issue><startdate>").append(day).append("</startdate><enddate>")
                .append(day.plusDays(60)).append("</enddate>");
        for (String x : b.get(0)) xml.append("<number type=\"redball\">").append(x).append("</number>");
        for (String x : b.get(1)) xml.append("<number type=\"blueball\">").append(x).append("</number>");
        String page = "http://wap.evrovan.com/caipiao/";
        xml.append("<link linkurl=\"").append(page).append("buy.jsp?name=").append(enc(name)).append("\" linkcontent=\"我要买彩票\"/>")
                .append("<link linkurl=\"").append(page).append("check.jsp?name=").append(enc(name)).append("&amp;issue=").append(issue).append("\" linkcontent=\"中奖查询\"/>")
                .append("<link linkurl=\"").append(page).append("history.jsp?name=").append(enc(name)).append("\" linkcontent=\"历史开奖\"/></lottery>");
        Reply r = new Reply(15102).put("answer", name + "第" + issue + "期开奖号码");
        r.xml = xml.toString();
        return r;
    }

    private static final String[] NBA_TEAMS = {"湖人", "勇士", "快船", "太阳", "国王", "开拓者", "爵士", "掘金", "森林狼", "雷霆",
            "火箭", "独行侠", "马刺", "灰熊", "鹈鹕", "凯尔特人", "篮网", "尼克斯", "76人", "猛龙", "公牛", "骑士", "活塞", "步行者",
            "雄鹿", "老鹰", "黄蜂", "热火", "魔术", "奇才"};

    /** 25101: the NBA games of yesterday, today and tomorrow (Beijing time), the team asked for playing today. */
    Reply nba() {
        String team = null;
        for (String t : NBA_TEAMS) if (q.contains(t)) team = t;
        if (!q.toUpperCase().contains("NBA") && !(team != null && q.matches(".*(比赛|赛程|比分|战况|对阵).*"))) return null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><nba>");
        for (int f = 0; f < 3; f++) {
            LocalDate day = now.toLocalDate().plusDays(f - 1);
            List<String> teams = new ArrayList<>(java.util.Arrays.asList(NBA_TEAMS));
            java.util.Collections.shuffle(teams, new java.util.Random(seed("nba", ymd(day))));
            if (f == 1 && team != null) java.util.Collections.swap(teams, 0, teams.indexOf(team));
            xml.append("<form").append(f).append(" col1=\"时间\" col2=\"客队\" col3=\"比分\" col4=\"主队\" col7=\"状态\"/>");
            int games = 4 + seed("games", ymd(day)) % 5;
            for (int g = 0; g < games; g++) {
                LocalDateTime start = day.atTime(8, 0).plusMinutes(30L * g);
                int played = (int) java.time.Duration.between(start, now).toMinutes();
                String status = played >= 150 ? "已结束" : played >= 0 ? "进行中" : "未开始";
                int s = seed(teams.get(2 * g), teams.get(2 * g + 1), ymd(day));
                int share = played >= 150 ? 48 : Math.max(0, played) * 48 / 150;
                String score = played < 0 ? "" : (share * (80 + s % 45) / 48) + "-" + (share * (80 + s / 45 % 45) / 48);
                xml.append("<form").append(f).append(" col1=\"").append(day).append(" ").append(hm(start.getHour() * 60 + start.getMinute()))
                        .append("\" col2=\"").append(teams.get(2 * g)).append("\" col3=\"").append(score).append("\" col4=\"")
                        .append(teams.get(2 * g + 1)).append("\" col7=\"").append(status).append("\"/>");
            }
        }
        Reply r = new Reply(25101).put("answer", "为您找到NBA赛程");
        r.xml = xml.append("</nba>").toString();
        return r;
    }

    /** 33101: six recipes of the dish asked for, one page. */
    Reply cookbook() {
        Matcher m = Pattern.compile("^(?:教我|我想|我要|请问|告诉我)?(?:做|学做)?(.+?)(?:要)?(?:怎么做|怎么烧|怎么炒|怎么煮|的做法|做法|的菜谱|菜谱|食谱)(?:呢|啊|吧)?$").matcher(q);
        if (!m.find() && !(m = Pattern.compile("^(?:菜谱|食谱)(.+)$").matcher(q)).find()) return null;
        String dish = m.group(1);
        String main = dish.replaceAll("(红烧|清蒸|糖醋|宫保|干煸|水煮|爆炒|凉拌|小炒|炒|炖|煮|蒸|烤|炸|酱|焖)", "");
        if (main.isEmpty()) main = dish;
        String[] kinds = {"", "家常", "秘制", "简易", "正宗", "快手"};
        String[] tastes = {"咸鲜", "香辣", "酸甜", "麻辣", "清淡", "酱香"};
        String[] levels = {"简单", "普通", "较难"};
        String[] spices = {"葱", "姜", "蒜", "料酒", "生抽", "老抽", "白糖", "盐", "醋", "干辣椒", "花椒", "八角"};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><cookbooks><document><has_next_page>0</has_next_page>")
                .append("<current_page>1</current_page></document>");
        for (String kind : kinds) {
            int s = seed(kind, dish);
            int id = s % 900000 + 100000;
            xml.append("<cookbook><title>").append(xmlText(kind + dish)).append("</title><ingredient>").append(xmlText(main))
                    .append("</ingredient><accessory>").append(spices[s % 12]).append("、").append(spices[s / 12 % 12]).append("、").append(spices[s / 144 % 12])
                    .append("</accessory><cooktag>").append(kind.isEmpty() ? "热门" : kind).append("</cooktag><cookmethod>")
                    .append(dish.equals(main) ? "炒" : dish.replace(main, "")).append("</cookmethod><cooktime>").append(10 + s % 8 * 5)
                    .append("分钟</cooktime><difficulty>").append(levels[s / 7 % 3]).append("</difficulty><taste>").append(tastes[s / 3 % 6])
                    .append("</taste><collect>").append(s % 5000).append("</collect><imgurl>http://img01.store.evrovan.com/cookbook/").append(id)
                    .append(".jpg</imgurl><wapurl>http://wap.evrovan.com/cookbook/recipe.jsp?id=").append(id).append("</wapurl><source>")
                    .append("evrovan菜谱</source><recipe_id>").append(id).append("</recipe_id><app_id>暂无</app_id><versioncode>暂无</versioncode></cookbook>");
        }
        Reply r = new Reply(33101).put("answer", "为您找到" + dish + "的做法");
        r.xml = xml.append("</cookbooks>").toString();
        return r;
    }

    /** 70101 (type 6): the novel asked for, its chapters counted a day at a time; reading links carry the reader's uid. */
    Reply novel() {
        if (!q.contains("小说")) return null;
        String name = q.replaceAll("(我想|我要|想|看看|看|读|听|小说|最新章节|在线阅读|这本书|的|《|》)", "");
        if (name.isEmpty()) return null;
        int s = seed("novel", name);
        String book = String.valueOf(s % 90000 + 10000);
        int chapters = (int) (s % 300 + now.toLocalDate().toEpochDay() - LocalDate.of(2026, 1, 1).toEpochDay());
        String[] kinds = {"玄幻", "都市", "仙侠", "历史", "科幻", "武侠"};
        String[] surnames = {"唐", "林", "萧", "叶", "苏", "陈", "风", "墨"};
        String[] given = {"三少", "一笑", "长歌", "青云", "未央", "千山"};
        String site = "http://wap.evrovan.com/book/uID=/" + book + "/";
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><item type=\"6\"/><novel_type type_name=\"小说类_书名\"/>"
                + "<entity name=\"" + xmlText(name) + "\"><starturl>" + site + "1.html</starturl><bookurl>" + site + "menu.html</bookurl>"
                + "<latestchapter>第" + chapters + "章</latestchapter><latesturl>" + site + chapters + ".html</latesturl>"
                + "<form name=\"图片\"><col text=\"http://img01.store.evrovan.com/book/" + book + ".jpg\"/></form>"
                + "<form name=\"书籍类_书_作者\"><col text=\"" + surnames[s % 8] + given[s / 8 % 6] + "\"/></form>"
                + "<form name=\"书籍类_书_类别\"><col text=\"" + kinds[s / 48 % 6] + "\"/><col text=\"连载中\"/></form>"
                + "<form name=\"书籍类_书_内容简介\"><col text=\"《" + xmlText(name) + "》已更新" + chapters + "章，最近更新于" + cnDate(now.toLocalDate()) + "。\"/></form>"
                + "<form name=\"FOUNDIN\"><col text=\"wap.evrovan.com\"/></form></entity></result>";
        Reply r = new Reply(70101).put("answer", "为您找到小说《" + name + "》");
        r.xml = xml;
        return r;
    }

    /** 70101 (type 1): a person's card, the figures drawn from the name; its films, series and songs counted and pictured. */
    Reply star() {
        Matcher m = Pattern.compile("^(?:明星)?(.+?)的?(?:个人资料|个人简介|生平)$").matcher(q);
        if (!m.find()) return null;
        String name = m.group(1);
        int s = seed("star", name);
        LocalDate born = LocalDate.of(1950, 1, 1).plusDays(s % 18000);
        String[] places = {"北京", "上海", "香港", "台北", "广州", "成都", "杭州", "沈阳"};
        String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int md = born.getMonthValue() * 100 + born.getDayOfMonth();
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        int sign = 0;
        for (int i = 0; i < starts.length; i++) if (md >= starts[i]) sign = i + 1;
        String pics = "http://img01.store.evrovan.com/star/" + (s % 100000);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><item type=\"1\"/><entity name=\"" + xmlText(name) + "\"/>"
                + "<icon iconaddress=\"" + pics + ".jpg\"/><description>" + xmlText(name) + "，" + cnDate(born) + "生于" + places[s % 8] + "，今年"
                + (now.getYear() - born.getYear()) + "岁。</description>"
                + "<form title=\"出生\"><col text=\"" + cnDate(born) + "\"/><col text=\"" + places[s % 8] + "\"/></form>"
                + "<form title=\"身高/体重\"><col text=\"" + (155 + s % 35) + "cm\"/><col text=\"" + (45 + s / 35 % 40) + "kg\"/></form>"
                + "<hideform title=\"星座\"><col text=\"" + signs[sign % 12] + "\"/></hideform><hideform title=\"血型\"><col text=\""
                + new String[] {"A", "B", "O", "AB"}[s / 7 % 4] + "型\"/></hideform>"
                + "<hideform title=\"电影\"><col text=\"" + (s % 60) + "\"/></hideform><hideform title=\"电视剧\"><col text=\"" + (s / 60 % 30)
                + "\"/></hideform><hideform title=\"歌曲\"><col text=\"" + (s / 1800 % 200) + "\"/></hideform>"
                + "<attribute name=\"专辑\"><element picaddress=\"" + pics + "_album.jpg\"/></attribute>"
                + "<attribute name=\"电影\"><element picaddress=\"" + pics + "_film.jpg\"/></attribute>"
                + "<attribute name=\"电视剧\"><element picaddress=\"" + pics + "_tv.jpg\"/></attribute></result>";
        Reply r = new Reply(70101).put("goalID", String.valueOf(s % 1000000)).put("answer", "为您找到" + name + "的资料");
        r.xml = xml;
        return r;
    }

    /** 51101: answers to a question of cause ("X是怎么回事"), made from its own words (five options, then the related answers). */
    Reply question() {
        Matcher m = Pattern.compile("^(.+?)(?:是怎么回事|怎么回事|是什么原因|的原因是什么)$").matcher(q);
        if (!m.find()) return null;
        String t = m.group(1);
        StringBuilder first = new StringBuilder("关于“" + t + "”，可以从以下几个方面来理解：");
        String[] sides = {"条件", "过程", "结果", "时间", "环境", "习惯"};
        for (int i = 0; i < sides.length; i++) {
            first.append(i + 1).append("、从").append(sides[i]).append("来看，“").append(t).append("”与").append(sides[i]).append("的变化有关；");
        }
        first.append("以上").append(sides.length).append("点综合起来，就是“").append(t).append("”的主要原因。");
        String answer = first + "\t“" + t + "”主要与条件和环境有关。\t“" + t + "”是多种因素共同作用的结果。\t\t\t"
                + "相关问题：“" + t + "”会一直这样吗？\t相关问题：怎样改变“" + t + "”？";
        return new Reply(51101).put("answer", answer);
    }

    /** 30101: the encyclopedia entry of a word or a name: its make-up and its page. */
    Reply baike() {
        Matcher m = Pattern.compile("^(?:什么是|谁是|百科|查百科)(.+)$").matcher(q);
        if (!m.find() && !(m = Pattern.compile("^(.+?)(?:是谁|是什么|是啥|的百科|百科)$").matcher(q)).find()) return null;
        String word = m.group(1);
        if (word.matches("^(你|我|他|她|它|这|那|今天|明天|现在).*")) return null;
        boolean person = q.contains("谁");
        int s = seed("baike", word);
        String content = word + "，" + (person ? "人物" : "词条") + "名，由“" + String.join("”“", word.split("")) + "”" + word.length()
                + "个字组成。本词条第" + (s % 900 + 100) + "次编辑于" + cnDate(now.toLocalDate()) + "，已被浏览" + (s % 100000) + "次。";
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><baike><title>" + xmlText(word) + "_百科</title><url>http://wap.evrovan.com/baike/view.jsp?word="
                + enc(word) + "</url><content>" + xmlText(content) + "</content><cardimage>http://img01.store.evrovan.com/baike/" + (s % 100000)
                + ".jpg</cardimage></baike>";
        Reply r = new Reply(30101).put("key", word);
        r.xml = xml;
        return r;
    }

    // ---------------------------------------------------------------- hot dramas 9998 (template 2) and TV programmes 22101 (alarms-tv)

    private static final String[] DRAMA_HEADS = {"长安", "江南", "北平", "山海", "云中", "锦绣", "大宋", "边城", "星河", "烟雨", "金陵", "塞北"};
    private static final String[] DRAMA_TAILS = {"往事", "少年", "风云", "人家", "密码", "岁月", "传奇", "长歌", "春秋", "故人", "探案", "灯火"};
    private static final String[] DRAMA_KINDS = {"古装", "都市", "悬疑", "年代", "青春", "家庭"};
    private static final String[] CHANNELS = {"湖南卫视", "浙江卫视", "江苏卫视", "东方卫视", "北京卫视", "安徽卫视"};
    private static final DateTimeFormatter TV_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm");

    /** The week's drama number i (0-3 the hot ones): a name made from the week, so it changes every Monday. */
    private static String drama(LocalDate day, int i) {
        int h = mix(ymd(day.minusDays(day.getDayOfWeek().getValue() - 1)).hashCode());
        return DRAMA_HEADS[(h + i * 5) % DRAMA_HEADS.length] + DRAMA_TAILS[(h / 12 + i * 7) % DRAMA_TAILS.length];
    }

    /** The channel that airs a drama at 19:35 (two episodes a night). */
    private static String dramaChannel(String name) {
        return CHANNELS[mix(name.hashCode()) % CHANNELS.length];
    }

    /** The first of the two episodes a drama airs on the day: two a night since its start. */
    private static int episode(String name, LocalDate day) {
        return 1 + 2 * (day.getDayOfWeek().getValue() - 1) + 2 * (mix(name.hashCode()) % 10);
    }

    /** 9998 template 2: the week's four hot dramas (the daily hot-series alarm asks "今天的热播剧专题"). */
    Reply hotDramas() {
        if (!q.matches(".*(热播剧|热播的电视剧|热门电视剧|热门剧|好看的电视剧|电视剧推荐).*")) return null;
        LocalDate today = now.toLocalDate();
        List<Object> dramas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String name = drama(today, i);
            int h = mix(name.hashCode());
            int ep = episode(name, today);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("drama_name", name);
            d.put("jianjie", "《" + name + "》是一部" + DRAMA_KINDS[h % DRAMA_KINDS.length] + "剧，" + dramaChannel(name)
                    + "每晚19:35播出，共" + (ep + 21 + h % 20) + "集。");
            d.put("image_url", "http://img01.store.evrovan.com/drama/" + ymd(today) + "_" + i + ".jpg");
            d.put("memo", "今晚更新至第" + (ep + 1) + "集");
            d.put("click_query", name + "什么时候播");
            dramas.add(d);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("template_id", 2);
        res.put("answer", "本周热播剧有" + drama(today, 0) + "等" + dramas.size() + "部，快来看看吧");
        res.put("notify_click_query", "今天的热播剧");
        res.put("drama_array", dramas);
        Reply r = new Reply(9998);
        r.resJson = StandInServer.Json.write(res);
        return r;
    }

    /** One airing in the form of 22101's res_json entries. */
    private static Map<String, Object> airing(String show, LocalDateTime at, String channel) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("show", show);
        a.put("day_time", at.format(TV_TIME));
        a.put("channel", channel);
        return a;
    }

    /** The day's programmes of a channel: news at fixed hours and dramas between them. */
    private static List<Map<String, Object>> schedule(String channel, LocalDate day) {
        String prime = null;
        for (int i = 0; i < 4 && prime == null; i++) {
            if (dramaChannel(drama(day, i)).equals(channel)) prime = drama(day, i);
        }
        if (prime == null) prime = drama(day, 4 + mix(channel.hashCode()) % 8);
        String morning = drama(day, 4 + mix((channel + "上午").hashCode()) % 8);
        String afternoon = drama(day, 4 + mix((channel + "下午").hashCode()) % 8);
        int ep = episode(prime, day);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(airing("早间新闻", day.atTime(7, 0), channel));
        list.add(airing("电视剧：" + morning + "(" + episode(morning, day) + ")", day.atTime(9, 30), channel));
        list.add(airing("午间新闻", day.atTime(12, 0), channel));
        list.add(airing("电视剧：" + afternoon + "(" + episode(afternoon, day) + ")", day.atTime(14, 0), channel));
        list.add(airing("新闻联播", day.atTime(19, 0), channel));
        list.add(airing("天气预报", day.atTime(19, 30), channel));
        list.add(airing("电视剧：" + prime + "(" + ep + ")", day.atTime(19, 35), channel));
        list.add(airing("电视剧：" + prime + "(" + (ep + 1) + ")", day.atTime(20, 25), channel));
        list.add(airing("晚间新闻", day.atTime(22, 0), channel));
        return list;
    }

    /** 22101: a channel's programmes for three days (the card 8003), or when a show airs (8103). */
    Reply tv() {
        Matcher show = Pattern.compile("^(?:电视剧)?《?(.+?)》?(?:什么时候播|几点播|哪天播|在哪个台播|哪个台播|的播出时间|播出时间|什么时候演|几点演)").matcher(q);
        Matcher ch = Pattern.compile("((?:CCTV|cctv|央视)-?[0-9]+|中央[一二三四五六七八九十]+套|[\u4e00-\u9fa5]{2}卫视)").matcher(q);
        boolean asksShow = show.find();
        if (!asksShow && !(q.matches(".*(节目|演什么|播什么|放什么).*") && ch.find())) return null;
        LocalDate today = now.toLocalDate();
        Map<String, Object> res = new LinkedHashMap<>();
        List<Map<String, Object>> items = new ArrayList<>();
        String from = today.atStartOfDay().format(TV_TIME) + "-00";
        if (asksShow) {
            String name = show.group(1);
            String channel = dramaChannel(name);
            for (int d = 0; d < 4; d++) { // the coming airings: what is left of tonight and three more nights
                LocalDate day = today.plusDays(d);
                int ep = episode(name, day);
                for (int k = 0; k < 2; k++) {
                    LocalDateTime at = day.atTime(19, 35).plusMinutes(50 * k);
                    if (at.isAfter(now)) items.add(airing(name + " 第" + (ep + k) + "集", at, channel));
                }
            }
            res.put("req_channel", "");
            res.put("req_show", name);
        } else {
            String channel = ch.group(1).toUpperCase();
            DateRef d = date();
            if (d != null && d.date != null && !d.date.isBefore(today) && d.date.isBefore(today.plusDays(3))) {
                from = d.date.atStartOfDay().format(TV_TIME) + "-00";
            }
            for (int i = 0; i < 3; i++) items.addAll(schedule(channel, today.plusDays(i)));
            res.put("req_channel", channel);
            res.put("req_show", "");
        }
        res.put("req_genre", "");
        res.put("sys_time", now.format(TV_TIME) + "-" + String.format("%02d", now.getSecond()));
        res.put("from", from);
        res.put("result_count", items.size());
        for (int i = 0; i < items.size(); i++) res.put(String.valueOf(i), items.get(i));
        Reply r = new Reply(22101);
        r.resJson = StandInServer.Json.write(res);
        return r;
    }

    // ---------------------------------------------------------------- rates, prices, holidays, pages, apps (cards-c)

    /** A figure with two decimals. */
    private static String two(double v) {
        return String.format("%.2f", v);
    }

    /** A slow drift of a few percent with the day, the same all day: 1 + amp * sin(day / period + phase). */
    private double drift(double amp, double period, int phase) {
        return 1 + amp * Math.sin(now.toLocalDate().toEpochDay() / period + phase);
    }

    private static final String[] RATE_CURRENCIES = {"美元", "英镑", "欧元", "日元", "港币", "澳元", "加元"};

    /**
     * 65101 interest rates: type 1 all RMB rates, 2 deposits, 3 loans, 4 credit card overdraft,
     * 5 a foreign currency's deposits ("currency"). Rule: the one-year deposit rate is 1.50% plus
     * 0.25 for each step of the year mod 4; the other terms scale it by their term factor, loans
     * add 2.85 points, foreign deposits take a fifth of it times the currency's place in the list
     * plus one; the rates take effect from the first day of the current quarter.
     */
    Reply interestRates() {
        if (!q.contains("利率") || q.contains("汇率")) return null;
        String currency = null;
        for (String c : RATE_CURRENCIES) {
            if (q.contains(c)) currency = c;
        }
        int type = currency != null ? 5 : q.matches(".*(信用卡|透支).*") ? 4 : q.contains("贷款") ? 3 : q.contains("存款") ? 2 : 1;
        double year = 1.50 + 0.25 * (now.getYear() % 4), loan = year + 2.85;
        String[] dep = {"活期", "三个月", "半年", "一年", "二年", "三年"};
        double[] depF = {0.25, 0.73, 0.87, 1, 1.4, 1.8};
        String[] lend = {"六个月以内", "六个月至一年", "一至三年", "三至五年", "五年以上", "公积金贷款"};
        double[] lendF = {0.93, 1, 1.02, 1.05, 1.1, 0.75};
        LocalDate from = now.toLocalDate().withDayOfMonth(1).withMonth((now.getMonthValue() - 1) / 3 * 3 + 1);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><abstract1>")
                .append(cnDate(from)).append("起执行的最新利率</abstract1>");
        if (type == 1) {
            x.append("<form col1=\"存款种类\" col2=\"年利率(%)\" col3=\"贷款种类\" col4=\"年利率(%)\"/>");
            for (int i = 0; i < dep.length; i++) {
                x.append("<form col1=\"").append(dep[i]).append("\" col2=\"").append(two(year * depF[i])).append("\" col3=\"")
                        .append(lend[i]).append("\" col4=\"").append(two(loan * lendF[i])).append("\"/>");
            }
        } else if (type == 2 || type == 3) { // two halves side by side: col1/col2, then col3/col4
            String[] names = type == 2 ? dep : lend;
            double[] f = type == 2 ? depF : lendF;
            double base = type == 2 ? year : loan;
            x.append("<form col1=\"").append(type == 2 ? "存款种类" : "贷款种类").append("\" col2=\"年利率(%)\" col3=\"\" col4=\"\"/>");
            for (int i = 0; i < 3; i++) {
                x.append("<form col1=\"").append(names[i]).append("\" col2=\"").append(two(base * f[i])).append("\" col3=\"")
                        .append(names[i + 3]).append("\" col4=\"").append(two(base * f[i + 3])).append("\"/>");
            }
        } else if (type == 4) {
            double day = 0.05 * drift(0.1, 90, 0);
            x.append("<form col1=\"种类\" col2=\"日利率(%)\" col3=\"年利率(%)\"/><form col1=\"透支\" col2=\"")
                    .append(String.format("%.3f", day)).append("\" col3=\"").append(two(day * 365)).append("\"/>");
        } else {
            String[] terms = {"活期", "七天通知", "一个月", "三个月", "半年", "一年", "二年"};
            double[] f = {0.1, 0.2, 0.5, 0.7, 0.85, 1, 1.1};
            x.append("<form col1=\"币种\"");
            for (int i = 0; i < terms.length; i++) x.append(" col").append(i + 2).append("=\"").append(terms[i]).append("\"");
            x.append("/>");
            for (int c = 0; c < RATE_CURRENCIES.length; c++) {
                x.append("<form col1=\"").append(RATE_CURRENCIES[c]).append("\"");
                for (int i = 0; i < terms.length; i++) {
                    x.append(" col").append(i + 2).append("=\"").append(String.format("%.4f", year / 5 * (c + 1) * f[i] / 2)).append("\"");
                }
                x.append("/>");
            }
        }
        Reply r = new Reply(65101).put("type", String.valueOf(type)).put("currency", currency == null ? "人民币" : currency);
        r.xml = x.append("</result>").toString();
        return r;
    }

    /**
     * 64101 oil prices of a province or city (the user's city when none is named). Rule: the
     * national 92 petrol price 7.50 yuan/l moves up to 6% with the half-month of the year, the
     * place adds up to 0.29 by its name; 95 is 6.5% dearer, 0 diesel 7% cheaper.
     */
    Reply oilPrice() {
        if (!q.matches(".*(油价|汽油|柴油).*")) return null;
        String s = q.replaceAll("^(请问|帮我|查询|查一下|查查|查|看看)+", "").replaceAll("^(今天|今日|现在|最新)的?", "");
        Matcher m = Pattern.compile("^(" + CN + "{2,6}?)(?:省|市)?的?(?:今天|今日|最新|现在)?的?(?:油价|[0-9]{2}号|汽油|柴油)").matcher(s);
        String place = m.find() && !m.group(1).matches(".*(今天|今日|最新|全国|现在).*") ? m.group(1) : userCity();
        int half = (now.getDayOfYear() - 1) / 15;
        double p92 = 7.50 * (1 + 0.06 * Math.sin(half / 3.0)) + seed(place) % 30 / 100.0;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><key>").append(place)
                .append("</key><link linkurl=\"").append(xmlText("http://wap.evrovan.com/oil/price?city=" + StandInServer.urlEncode(place)))
                .append("\"/><form col1=\"油品\" col2=\"价格\"/>");
        String[][] oils = {{"92号汽油", two(p92)}, {"95号汽油", two(p92 * 1.065)}, {"0号柴油", two(p92 * 0.93)}};
        for (String[] o : oils) x.append("<form col1=\"").append(o[0]).append("\" col2=\"").append(o[1]).append("元/升\"/>");
        Reply r = new Reply(64101);
        r.xml = x.append("</result>").toString();
        return r;
    }

    /** 69101 a precious metal's price: the xml names its price page (goldPage), which the app reads. */
    Reply gold() {
        if (!q.matches(".*(金价|黄金|白银|银价|铂金|贵金属).*") || q.matches(".*(股|基金).*")) return null;
        String metal = q.matches(".*(白银|银价).*") ? "白银" : q.contains("铂金") ? "铂金" : "黄金";
        Reply r = new Reply(69101);
        r.xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><url>http://wap.evrovan.com/gold/"
                + (metal.equals("白银") ? "ag" : metal.equals("铂金") ? "pt" : "au") + ".html</url><key>" + metal + "</key></result>";
        return r;
    }

    /**
     * The price page of a metal (au, ag, pt) on its host, GBK: per gram in yuan (buy, sell), then
     * per ounce in dollars. Rule: 450, 6 and 230 yuan a gram move up to 5% with the day of the
     * year; selling is 0.4% dearer; an ounce is 31.1 g at 7.1 yuan a dollar. Null for other paths.
     */
    static String goldPage(String path, LocalDate day) {
        Matcher m = Pattern.compile("^/gold/(au|ag|pt)\\.html$").matcher(path);
        if (!m.find()) return null;
        String code = m.group(1);
        double gram = ("au".equals(code) ? 450 : "ag".equals(code) ? 6 : 230) * (1 + 0.05 * Math.sin(day.getDayOfYear() * 2 * Math.PI / 365));
        String name = "au".equals(code) ? "黄金" : "ag".equals(code) ? "白银" : "铂金";
        return "<html><head><meta charset=\"gbk\"><title>" + name + "价格</title></head><body><table>"
                + "<tr><th>品种</th><th>买入价</th><th>卖出价</th></tr>"
                + "<tr><td>" + name + " 人民币/克</td><td>" + two(gram) + "</td><td>" + two(gram * 1.004) + "</td></tr>"
                + "<tr><td>" + name + " 美元/盎司</td><td>" + two(gram * 31.1 / 7.1) + "</td><td>" + two(gram * 1.004 * 31.1 / 7.1) + "</td></tr>"
                + "</table></body></html>";
    }

    private static final String[] FOREX = {"人民币", "美元", "欧元", "英镑", "日元", "港币", "澳元", "加元", "卢布", "韩元"};
    private static final double[] FOREX_YUAN = {1, 7.1, 7.7, 9.0, 0.048, 0.91, 4.7, 5.2, 0.08, 0.0053};

    /**
     * 32101 exchange rates between the currencies the question names (the second defaults to
     * 人民币), for the amount it names (1 when none). Rule: each currency's price in yuan is its
     * reference parity moved up to 2% by the day, with its own phase.
     */
    Reply exchangeRate() {
        if (!q.matches(".*(汇率|兑换|能换|换多少|等于多少|是多少人民币).*")) return null;
        List<Integer> found = new ArrayList<>();
        Matcher m = Pattern.compile(String.join("|", FOREX)).matcher(q);
        while (m.find()) found.add(java.util.Arrays.asList(FOREX).indexOf(m.group()));
        if (found.isEmpty()) return null;
        int a = found.get(0), b = found.size() > 1 ? found.get(1) : a == 0 ? 1 : 0;
        Matcher n = Pattern.compile("(" + NUM + ")(?:" + String.join("|", FOREX) + ")").matcher(q);
        Double amount = n.find() ? number(n.group(1)) : null;
        if (amount == null) amount = 1.0;
        double[] yuan = new double[FOREX.length];
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
        for (int i = 0; i < FOREX.length; i++) {
            yuan[i] = FOREX_YUAN[i] * (i == 0 ? 1 : drift(0.02, 11, i));
            if (i > 0) x.append("<item><forex><name>").append(FOREX[i]).append("</name><value>").append(String.format("%.4f", yuan[i])).append("</value></forex></item>");
        }
        String result = String.format("%.4f", amount * yuan[a] / yuan[b]);
        x.insert(x.indexOf("<result>") + 8, "<item><current><name1>" + FOREX[a] + "</name1><name2>" + FOREX[b] + "</name2><content1>"
                + formatNumber(amount) + "</content1><content2>" + result + "</content2></current></item>");
        x.append("<item><fetch_time>").append(now.format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"))).append("</fetch_time></item></result>");
        Reply r = new Reply(32101).put("answer", formatNumber(amount) + FOREX[a] + "等于" + result + FOREX[b]);
        r.xml = x.toString();
        return r;
    }

    /**
     * 21101 driving restrictions by the plate's last digit, for the city the question names (the
     * user's city when none). Rule: Monday to Friday take the pairs 1和6, 2和7, 3和8, 4和9, 5和0,
     * shifted by one every 13 weeks (counted from Monday 1970-01-05); weekends are free, and so
     * are the statutory holidays of the year (holidays()).
     */
    Reply restriction() {
        if (!q.contains("限行")) return null;
        Matcher m = Pattern.compile("^(?:请问|查询|查一下|查)?(" + CN + "{2,4}?)(?:市)?(?:今天|明天|后天|的|尾号|限行)").matcher(q);
        String city = m.find() && !m.group(1).matches(".*(今天|明天|后天|哪|尾号|最近|本周).*") ? m.group(1) : userCity();
        LocalDate today = now.toLocalDate();
        int shift = (int) ((today.toEpochDay() - 4) / 91 % 5);
        String[] pairs = {"1和6", "2和7", "3和8", "4和9", "5和0"};
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><form col1=\"周一\" col2=\"周二\" col3=\"周三\" col4=\"周四\" col5=\"周五\" col6=\"周末\"/><form");
        for (int i = 0; i < 5; i++) x.append(" col").append(i + 1).append("=\"").append(pairs[(i + shift) % 5]).append("\"");
        x.append(" col6=\"不限行\"/><holiday>");
        List<String> days = new ArrayList<>();
        for (Object[] h : holidays(today.getYear())) {
            for (int i = 0; i < (Integer) h[2]; i++) {
                LocalDate d = ((LocalDate) h[1]).plusDays(i);
                days.add(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
            }
        }
        x.append(String.join(",", days)).append("</holiday><link linkurl=\"")
                .append(xmlText("http://wap.evrovan.com/xianxing/rule?city=" + StandInServer.urlEncode(city) + "&year=" + today.getYear()))
                .append("\" linkcontent=\"").append(city).append(today.getYear()).append("年限行规定\"/><link linkurl=\"")
                .append(xmlText("http://wap.evrovan.com/xianxing/notice?city=" + StandInServer.urlEncode(city)))
                .append("\" linkcontent=\"").append(city).append("限行重要通知\"/></result>");
        return new Reply(21101).put("content", x.toString()).put("sys_time", now.format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")))
                .put("answer", "为您查询" + city + "的尾号限行");
    }

    /** The lunar month/day's date in a Gregorian year (not a leap month). */
    private static LocalDate lunarDay(int year, int month, int day) {
        for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year; d = d.plusDays(1)) {
            int[] l = StandInLunar.toLunar(d);
            if (l[1] == month && l[2] == day && l[3] == 0) return d;
        }
        return null;
    }

    /**
     * The statutory holidays of a year as {name, first day, days, working days made up}. Rule:
     * 元旦 Jan 1-3; 春节 7 days from the lunar new year's eve; 清明 3 days from Apr 4 (Apr 5 in
     * years after a leap year's second); 劳动节 May 1-5; 端午 and 中秋 3 days from their lunar day;
     * 国庆 Oct 1-7 (joined with 中秋 when that falls within three days of it). The long holidays
     * make up the Sunday before and the Saturday after.
     */
    private static List<Object[]> holidays(int year) {
        List<Object[]> list = new ArrayList<>();
        list.add(new Object[] {"元旦", LocalDate.of(year, 1, 1), 3});
        list.add(new Object[] {"春节", lunarDay(year, 1, 1).minusDays(1), 7});
        list.add(new Object[] {"清明节", LocalDate.of(year, 4, year % 4 >= 2 ? 5 : 4), 3});
        list.add(new Object[] {"劳动节", LocalDate.of(year, 5, 1), 5});
        list.add(new Object[] {"端午节", lunarDay(year, 5, 5), 3});
        LocalDate autumn = lunarDay(year, 8, 15), national = LocalDate.of(year, 10, 1);
        if (Math.abs(autumn.toEpochDay() - national.toEpochDay()) <= 3) {
            LocalDate first = autumn.isBefore(national) ? autumn : national;
            list.add(new Object[] {"中秋节、国庆节", first, (int) (national.plusDays(7).toEpochDay() - first.toEpochDay())});
        } else {
            list.add(new Object[] {"中秋节", autumn, 3});
            list.add(new Object[] {"国庆节", national, 7});
        }
        for (Object[] h : list) {
            LocalDate first = (LocalDate) h[1], last = first.plusDays((Integer) h[2] - 1);
            String made = "";
            if ((Integer) h[2] >= 5) {
                LocalDate before = first.minusDays(first.getDayOfWeek().getValue() % 7 == 0 ? 7 : first.getDayOfWeek().getValue() % 7);
                LocalDate after = last.plusDays(last.getDayOfWeek() == DayOfWeek.SATURDAY ? 7 : 6 - last.getDayOfWeek().getValue() % 7);
                made = before.getMonthValue() + "月" + before.getDayOfMonth() + "日（星期日）、" + after.getMonthValue() + "月" + after.getDayOfMonth() + "日（星期六）";
            }
            list.set(list.indexOf(h), new Object[] {h[0], first, h[2], made, last});
        }
        return list;
    }

    private static String md(LocalDate d) {
        return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    private static final String[][] HOLIDAY_WORDS = {{"元旦", "元旦"}, {"春节", "春节"}, {"过年", "春节"}, {"清明", "清明节"},
            {"五一", "劳动节"}, {"劳动节", "劳动节"}, {"端午", "端午节"}, {"中秋", "中秋节"}, {"国庆", "国庆节"}, {"十一", "国庆节"}};

    /**
     * 61101 the year's holiday table ("明年" for next year); 61102 one holiday's arrangement, the
     * next one not yet over. Days and made-up working days follow holidays().
     */
    Reply holidayPlan() {
        if (!q.matches(".*(放假|放几天|假期|休假|调休|节假日|放假安排).*")) return null;
        String named = null;
        for (String[] w : HOLIDAY_WORDS) {
            if (q.contains(w[0])) {
                named = w[1];
                break;
            }
        }
        int year = now.getYear() + (q.contains("明年") ? 1 : 0);
        if (named == null) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>"
                    + "<form col1=\"节日\" col2=\"放假时间\" col3=\"天数\" col4=\"调休上班日期\"/>");
            for (Object[] h : holidays(year)) {
                x.append("<form col1=\"").append(h[0]).append("\" col2=\"").append(md((LocalDate) h[1])).append("至").append(md((LocalDate) h[4]))
                        .append("放假\" col3=\"共").append(h[2]).append("天\" col4=\"").append(((String) h[3]).replaceAll("（星期.）", "").isEmpty() ? "无"
                                : ((String) h[3]).replaceAll("（星期.）", "")).append("\"/>");
            }
            Reply r = new Reply(61101).put("answer", year + "年放假安排");
            r.xml = x.append("</result>").toString();
            return r;
        }
        List<Object[]> list = null;
        Object[] current = null;
        for (int y = year; current == null; y++) {
            list = holidays(y);
            for (Object[] h : list) {
                if (((String) h[0]).contains(named) && !((LocalDate) h[4]).isBefore(now.toLocalDate())) current = h;
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
        for (Object[] h : list) {
            LocalDate first = (LocalDate) h[1];
            x.append("<holiday><name>").append(h[0]).append("</name><start_date>").append(first).append("</start_date><days1>").append(first)
                    .append("</days1><days2>").append(h[2]).append("</days2><description1>").append(md(first)).append("至").append(md((LocalDate) h[4]))
                    .append("放假调休，共").append(h[2]).append("天</description1><description2>")
                    .append(((String) h[3]).isEmpty() ? "无调休" : h[3] + "上班").append("</description2></holiday>");
        }
        Reply r = new Reply(61102).put("answer", current[0] + "放假安排");
        r.xml = x.append("<current>").append(current[0]).append("</current></result>").toString();
        return r;
    }

    /**
     * 23101 open a web page the question gives by address; 23202 (app_web_type 5) a site named in
     * words ("打开豆瓣网", "进入淘宝官网"), whose address is reached through the search page for
     * its name.
     */
    Reply openWeb() {
        Matcher m = Pattern.compile("^(?:帮我|请)?(?:打开|进入|访问|上)?(?:网址|网页|网站)?((?:https?://)?[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,6}(?:/\\S*)?)$").matcher(q);
        if (m.find()) return new Reply(23101).put("name", m.group(1)).put("answer", "为您打开" + m.group(1));
        m = Pattern.compile("^(?:帮我|请)?(?:打开|进入|访问|上)(" + CN + "{2,10}?)(网站|官网|主页|首页|网)$").matcher(q);
        if (!m.find()) return null;
        return new Reply(23202).put("app_name", m.group(1) + m.group(2)).put("app_web_type", "5")
                .put("web_name", "wap.evrovan.com/web/searchList.jsp?keyword=" + StandInServer.urlEncode(m.group(1)))
                .put("answer", "为您打开" + m.group(1) + m.group(2));
    }

    private static final String[] APP_WORDS = {"快乐", "天天", "超级", "疯狂", "全民", "口袋", "掌上", "极速", "趣味", "经典", "开心", "梦幻"};

    /**
     * 23204 apps to download for the words after 下载: one app when they name it, five a page when
     * they name a kind (游戏, 浏览器 ...), over three pages ("app_page" of the request). Names are
     * the kind with a word picked by the words' hash; sizes, ratings, versions and dates follow the
     * same hash.
     */
    Reply appDownload() {
        Matcher m = Pattern.compile("^(?:帮我|请|我要|我想)?(?:下载|安装)(?:一个|一款|个|款|手机版)?(.+)$").matcher(q);
        if (!m.find()) return null;
        String what = m.group(1).replaceAll("^(手机|最新版?的?)", "");
        Object p = request.get("app_page");
        int page = p == null ? 1 : (int) Double.parseDouble(String.valueOf(p));
        boolean kind = what.matches(".*(游戏|软件|应用|浏览器|工具|输入法|播放器|助手).*");
        int count = kind ? 5 : 1;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>");
        for (int i = 0; i < count; i++) {
            int s = seed(what, String.valueOf(page), String.valueOf(i));
            String name = kind ? APP_WORDS[((page - 1) * 5 + i + seed(what) % 12) % 12] + what : what;
            x.append("<appInfo><name>").append(name).append("</name><downloadUrl>http://app.example/apk/").append(s).append(".apk</downloadUrl>")
                    .append("<iconUrl>http://app.example/icon/").append(s).append(".png</iconUrl><appSize>")
                    .append(String.format("%.1fM", 1 + s % 300 / 10.0)).append("</appSize><downloads>").append(1000 + s % 900000)
                    .append("</downloads><level>").append(3 + s % 21 / 10.0).append("</level><appIntro>").append(name).append("，")
                    .append(kind ? what : "应用").append("里的热门之选。</appIntro><version>1.").append(s % 10).append(".").append(s / 10 % 10)
                    .append("</version><refreshTime>").append(now.toLocalDate().minusDays(s % 60)).append("</refreshTime><channel>应用商店</channel>")
                    .append("<system>Android 2.2</system>");
            for (int k = 1; k <= 3; k++) x.append("<introPic").append(k).append(">http://app.example/shot/").append(s).append("_").append(k).append(".png</introPic").append(k).append(">");
            x.append("<package>com.example.app").append(s).append("</package></appInfo>");
        }
        x.append("<current_page>").append(page).append("</current_page><has_next_page>").append(kind && page < 3 ? 1 : 0).append("</has_next_page></apps>");
        return new Reply(23204).put("match_type", x.toString()).put("user_said_download", "1").put("answer", "为您找到" + what);
    }

    /** 11201 where I am, 11501 the traffic on a road ("西直门桥的路况", "北四环堵不堵车"): the map card's pages. */
    Reply mapCard() {
        if (q.matches("^(我在哪|我在哪里|我在哪儿|我的位置|我现在在哪|我现在在哪里|我在什么地方)$")) {
            String city = StandInServer.urlEncode(userCity());
            return new Reply(11201).put("call_url", "http://map.evrovan.com/mobile/location?city=" + city)
                    .put("url_app", "evrovanmap://map/location?city=" + city).put("answer", "为您显示您的位置");
        }
        Matcher m = Pattern.compile("^(" + CN + "{2,10}?)的?(?:路况|堵不堵车|堵车吗|堵不堵)(?:怎么样|如何)?$").matcher(q);
        if (!m.find()) return null;
        String road = StandInServer.urlEncode(m.group(1));
        return new Reply(11501).put("call_url", "http://map.evrovan.com/mobile/traffic?wd=" + road)
                .put("url_app", "evrovanmap://map/traffic?wd=" + road).put("answer", "为您查看" + m.group(1) + "的路况");
    }

    // ---------------------------------------------------------------- numbers

    private static final String CN_DIGITS = "零〇一二两三四五六七八九";
    private static final String NUM = "[0-9零〇一二两三四五六七八九十百千万亿]+(?:[.点][0-9零〇一二三四五六七八九]+)?";

    private static int digit(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        switch (c) {
            case '零': case '〇': return 0;
            case '一': return 1;
            case '二': case '两': return 2;
            case '三': return 3;
            case '四': return 4;
            case '五': return 5;
            case '六': return 6;
            case '七': return 7;
            case '八': return 8;
            case '九': return 9;
            default: return -1;
        }
    }

    /** A number in arabic or Chinese numerals ("一百二十三", "3.5", "三点五", "两万"). */
    static Double number(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.matches("[0-9]+(\\.[0-9]+)?")) return Double.valueOf(s);
        int point = s.indexOf('点') >= 0 ? s.indexOf('点') : s.indexOf('.');
        if (point >= 0) {
            Double whole = number(s.substring(0, point));
            String frac = s.substring(point + 1);
            StringBuilder digits = new StringBuilder();
            for (char c : frac.toCharArray()) {
                int d = digit(c);
                if (d < 0) return null;
                digits.append(d);
            }
            return whole == null || digits.length() == 0 ? null : Double.valueOf((long) (double) whole + "." + digits);
        }
        long total = 0, section = 0, current = 0;
        boolean any = false, allDigits = true;
        for (char c : s.toCharArray()) {
            if (digit(c) < 0) allDigits = false;
        }
        if (allDigits) { // "二零二四" read digit by digit
            long v = 0;
            for (char c : s.toCharArray()) v = v * 10 + digit(c);
            return (double) v;
        }
        for (char c : s.toCharArray()) {
            int d = digit(c);
            if (d >= 0) {
                current = current * 10 + d;
                any = true;
            } else if (c == '十' || c == '百' || c == '千') {
                int unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
                section += (current == 0 ? 1 : current) * unit;
                current = 0;
                any = true;
            } else if (c == '万' || c == '亿') {
                long unit = c == '万' ? 10000L : 100000000L;
                total += (section + current) * unit;
                section = 0;
                current = 0;
            } else {
                return null;
            }
        }
        return any || total > 0 ? (double) (total + section + current) : null;
    }

    private static Integer intNumber(String s) {
        Double d = number(s);
        return d == null ? null : (int) Math.round(d);
    }

    static String formatNumber(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        String s = String.valueOf(v);
        return s.replace("E", "e+").replace("e+-", "e-");
    }

    // ---------------------------------------------------------------- dates and times

    private static final String WEEK_CHARS = "一二三四五六日天";

    /** The date words the question names, with the date they mean; null when none. */
    private static final class DateRef {
        LocalDate date;
        String words;
        int repeatType; // 0 once, 2 yearly, 3 monthly, 4 weekly, 5 daily
        String repeatDate;
    }

    private static int weekday(char c) {
        int i = WEEK_CHARS.indexOf(c);
        if (i >= 0) return i >= 6 ? 7 : i + 1;
        return c >= '1' && c <= '7' ? c - '0' : -1;
    }

    private DateRef date() {
        LocalDate today = now.toLocalDate();
        DateRef d = new DateRef();
        Matcher m;
        if ((m = Pattern.compile("(每天|每日|天天(?!气))").matcher(q)).find()) {
            d.repeatType = 5;
            d.words = m.group(1);
            d.date = today;
            return d;
        }
        if ((m = Pattern.compile("工作日").matcher(q)).find()) {
            d.repeatType = 4;
            d.repeatDate = "1,2,3,4,5";
            d.words = m.group();
            return d;
        }
        if ((m = Pattern.compile("每(?:个)?(?:周|星期|礼拜)([" + WEEK_CHARS + "1-7、和]+)").matcher(q)).find()) {
            List<String> days = new ArrayList<>();
            for (char c : m.group(1).toCharArray()) {
                int w = weekday(c);
                if (w > 0) days.add(String.valueOf(w % 7)); // Sunday is 0
            }
            d.repeatType = 4;
            d.repeatDate = String.join(",", days);
            d.words = m.group();
            return d;
        }
        if ((m = Pattern.compile("每(?:个)?月(" + NUM + ")[号日]").matcher(q)).find()) {
            d.repeatType = 3;
            d.repeatDate = String.valueOf(intNumber(m.group(1)));
            d.words = m.group();
            return d;
        }
        if ((m = Pattern.compile("每年(" + NUM + ")月(" + NUM + ")[号日]").matcher(q)).find()) {
            d.repeatType = 2;
            d.repeatDate = intNumber(m.group(1)) + String.format("%02d", intNumber(m.group(2)));
            d.words = m.group();
            return d;
        }
        if ((m = Pattern.compile("(?:(" + NUM + ")年)?(" + NUM + ")月(" + NUM + ")[号日]?").matcher(q)).find()) {
            Integer y = m.group(1) == null ? today.getYear() : intNumber(m.group(1));
            Integer mo = intNumber(m.group(2)), da = intNumber(m.group(3));
            if (y != null && mo != null && da != null && mo >= 1 && mo <= 12 && da >= 1 && da <= 31) {
                if (y < 100) y += 2000;
                try {
                    d.date = LocalDate.of(y, mo, da);
                    d.words = m.group();
                    return d;
                } catch (RuntimeException e) {
                    // not a date
                }
            }
        }
        if ((m = Pattern.compile("(下下|下个|下|这个|这|本|上个|上)?(?:周|星期|礼拜)([" + WEEK_CHARS + "1-7])").matcher(q)).find()) {
            int w = weekday(m.group(2).charAt(0));
            String pre = m.group(1) == null ? "" : m.group(1);
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            int weeks = pre.startsWith("下下") ? 2 : pre.startsWith("下") ? 1 : pre.startsWith("上") ? -1 : 0;
            d.date = monday.plusWeeks(weeks).plusDays(w - 1);
            if (pre.isEmpty() && d.date.isBefore(today)) d.date = d.date.plusWeeks(1);
            d.words = m.group();
            return d;
        }
        String[][] rel = {{"大后天", "3"}, {"后天", "2"}, {"明天", "1"}, {"明早", "1"}, {"明晚", "1"},
                {"明日", "1"}, {"今天", "0"}, {"今日", "0"}, {"今晚", "0"}, {"今早", "0"}, {"大前天", "-3"},
                {"前天", "-2"}, {"昨天", "-1"}, {"昨日", "-1"}};
        for (String[] r : rel) {
            if (q.contains(r[0])) {
                d.date = today.plusDays(Integer.parseInt(r[1]));
                d.words = r[0].startsWith("明") && !r[0].equals("明天") ? "明天"
                        : r[0].startsWith("今") && !r[0].equals("今天") ? "今天" : r[0];
                return d;
            }
        }
        if ((m = Pattern.compile("(" + NUM + ")[号日]").matcher(q)).find()) {
            Integer da = intNumber(m.group(1));
            if (da != null && da >= 1 && da <= today.lengthOfMonth()) {
                d.date = today.withDayOfMonth(da);
                d.words = m.group();
                return d;
            }
        }
        return null;
    }

    /** The clock time the question names ("下午3点半", "8:15", "20分钟后"); null when none. */
    private LocalDateTime clock(LocalDate on) {
        Matcher m = Pattern.compile("(" + NUM + ")?(?:个)?(半)?(?:个)?(分钟|小时|钟头)(?:以)?后").matcher(q);
        if (m.find() && (m.group(1) != null || m.group(2) != null)) {
            Double n = m.group(1) == null ? Double.valueOf(0) : number(m.group(1));
            if (n != null) {
                long minutes = m.group(3).equals("分钟") ? Math.round(n) : Math.round(n * 60);
                if (m.group(2) != null) minutes += 30;
                return now.plusMinutes(minutes).withSecond(0).withNano(0);
            }
        }
        m = Pattern.compile("(凌晨|早上|早晨|清晨|上午|中午|下午|傍晚|晚上|今晚|明晚|夜里|半夜|早)?"
                + "([0-9零〇一二两三四五六七八九十]+)(?:点|:|：|时)"
                + "(半|一刻|三刻|[0-9零〇一二三四五六七八九十]+)?分?").matcher(q);
        if (m.find()) {
            Integer h = intNumber(m.group(2));
            if (h == null || h > 24) return null;
            String part = m.group(1) == null ? "" : m.group(1);
            if ((part.equals("下午") || part.equals("傍晚") || part.contains("晚") || part.equals("夜里")) && h < 12) h += 12;
            if (part.equals("中午") && h < 11) h += 12;
            if (part.equals("半夜") && h == 12) h = 0;
            if (h == 24) h = 0;
            int min = 0;
            String mm = m.group(3);
            if ("半".equals(mm)) min = 30;
            else if ("一刻".equals(mm)) min = 15;
            else if ("三刻".equals(mm)) min = 45;
            else if (mm != null) {
                Integer v = intNumber(mm);
                min = v == null || v > 59 ? 0 : v;
            }
            LocalDate day = on != null ? on : now.toLocalDate();
            LocalDateTime t = LocalDateTime.of(day, LocalTime.of(h, min));
            if (on == null && t.isBefore(now)) {
                if (part.isEmpty() && h < 12 && t.plusHours(12).isAfter(now)) t = t.plusHours(12);
                else t = t.plusDays(1);
            }
            return t;
        }
        return null;
    }

    private static String ymd(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String weekName(DayOfWeek w) {
        return "星期" + "一二三四五六日".charAt(w.getValue() - 1);
    }

    private static String cnDate(LocalDate d) {
        return d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
    }

    // ---------------------------------------------------------------- families

    /** 34101: arithmetic in words or symbols. */
    Reply calculator() {
        String e = q.replaceAll("^(请问|请|帮我|麻烦)?(计算|算一下|算算|算)(一下)?", "")
                .replaceAll("(等于多少|等于几|是多少|得多少|等于|得几|多少|是几)$", "");
        if (e.isEmpty()) return null;
        String expr = e.replace("加上", "+").replace("加", "+").replace("减去", "-").replace("减", "-")
                .replace("乘以", "*").replace("乘", "*").replace("除以", "/").replace("×", "*")
                .replace("÷", "/").replace("（", "(").replace("）", ")").replace("x", "*").replace("X", "*");
        boolean squared = false;
        if (expr.endsWith("的平方")) {
            expr = expr.substring(0, expr.length() - 3);
            squared = true;
        }
        if (!expr.matches("[0-9零〇一二两三四五六七八九十百千万亿.点+\\-*/()]+")) return null;
        if (!squared && !expr.matches(".*[0-9零〇一二两三四五六七八九十百千万亿)][+\\-*/].*")) return null;
        Matcher m = Pattern.compile(NUM).matcher(expr);
        StringBuilder sym = new StringBuilder();
        int last = 0;
        while (m.find()) {
            Double v = number(m.group());
            if (v == null) return null;
            sym.append(expr, last, m.start()).append(formatNumber(v));
            last = m.end();
        }
        sym.append(expr.substring(last));
        String shown = squared ? "(" + sym + ")^2" : sym.toString();
        double value;
        try {
            Calc c = new Calc(sym.toString());
            value = c.expression();
            if (c.pos != c.s.length()) return null;
        } catch (RuntimeException ex) {
            return null;
        }
        if (squared) value = value * value;
        String result = Double.isInfinite(value) || Double.isNaN(value) ? "除数不能为零" : formatNumber(value);
        return new Reply(34101).put("answer", "结果:" + result).put("math_exp", shown);
    }

    /** Recursive-descent arithmetic over + - * / and parentheses. */
    private static final class Calc {
        final String s;
        int pos;

        Calc(String s) {
            this.s = s;
        }

        double expression() {
            double v = term();
            while (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                char op = s.charAt(pos++);
                double t = term();
                v = op == '+' ? v + t : v - t;
            }
            return v;
        }

        double term() {
            double v = factor();
            while (pos < s.length() && (s.charAt(pos) == '*' || s.charAt(pos) == '/')) {
                char op = s.charAt(pos++);
                double f = factor();
                v = op == '*' ? v * f : v / f;
            }
            return v;
        }

        double factor() {
            if (s.charAt(pos) == '-') {
                pos++;
                return -factor();
            }
            if (s.charAt(pos) == '(') {
                pos++;
                double v = expression();
                if (s.charAt(pos++) != ')') throw new IllegalArgumentException();
                return v;
            }
            int start = pos;
            while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            return Double.parseDouble(s.substring(start, pos));
        }
    }

    /** 62101: the time now, "HH:mm:ss". */
    Reply time() {
        if (!q.matches(".*(几点|什么时间|什么时候了|现在时间|现在的时间|北京时间|当前时间|报时).*")) return null;
        String t = now.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        return new Reply(62101).put("date_time", t)
                .put("answer", "现在是北京时间" + now.getHour() + "点" + now.getMinute() + "分" + now.getSecond() + "秒");
    }

    /** 14101 set, 14104 list, 14102 change a reminder or alarm. */
    Reply alarm() {
        if (!q.matches(".*(提醒|叫我|叫醒|闹钟|闹铃|定个闹|喊我).*")) return null;
        DateRef d = date();
        if (q.matches(".*(查看|查询|看看|看一下|我的|有哪些|有什么|列出|所有).*")) {
            Reply r = new Reply(14104);
            if (d != null && d.date != null) r.put("date", ymd(d.date));
            LocalDateTime t = clock(d == null ? null : d.date);
            if (t != null) r.put("time", t.format(DateTimeFormatter.ofPattern("HH:mm")));
            return r.put("answer", "为您查看" + (d != null && d.words != null ? d.words : "") + "的提醒");
        }
        if (q.matches(".*(改成|改到|改为|修改|推迟|提前|换成).*")) {
            Reply r = new Reply(14102);
            if (d != null && d.date != null) r.put("date", ymd(d.date));
            LocalDateTime t = clock(d == null ? null : d.date);
            if (t != null) r.put("time", t.format(DateTimeFormatter.ofPattern("HH:mm")));
            return r.put("answer", "为您修改提醒");
        }
        String[] festival = d == null ? lunarRef(true) : null;
        if (festival != null) {
            d = new DateRef();
            d.date = fromLunar(Integer.parseInt(festival[0]), Integer.parseInt(festival[1]));
        }
        LocalDate on = d == null || d.repeatType != 0 ? null : d.date;
        LocalDateTime t = clock(on);
        if (t == null) {
            t = LocalDateTime.of(on != null ? on : now.toLocalDate(), LocalTime.of(8, 0));
            if (t.isBefore(now)) t = t.plusDays(1);
        }
        Reply r = new Reply(14101);
        int type = d == null ? 0 : d.repeatType;
        r.put("date_type", String.valueOf(type));
        switch (type) {
            case 0: r.put("date", ymd(t.toLocalDate())); break;
            case 5: r.put("date", ""); break;
            default: r.put("date", d.repeatDate);
        }
        String hm = t.format(DateTimeFormatter.ofPattern("HH:mm"));
        r.put("time", hm).put("time_point", hm);
        String content = "";
        Matcher m = Pattern.compile("(?:提醒我|叫我|喊我|提醒)(.*)$").matcher(q);
        if (m.find()) content = m.group(1);
        content = content.replaceAll("^(一下|要|该)", "");
        if (content.isEmpty() || content.matches(".*(闹钟|闹铃).*")) {
            content = q.contains("起床") || q.contains("叫醒") ? "起床" : "闹钟";
        }
        r.put("content", content);
        String when = (type == 0 ? dayWords(t.toLocalDate())
                : d.words) + t.getHour() + "点" + (t.getMinute() == 0 ? "" : t.getMinute() + "分");
        return r.put("answer", "好的，" + when + "提醒您" + content);
    }

    private static final String[][] FESTIVALS = {{"春节", "1", "1"}, {"元宵", "1", "15"}, {"端午", "5", "5"},
            {"七夕", "7", "7"}, {"中秋", "8", "15"}, {"重阳", "9", "9"}, {"腊八", "12", "8"}, {"除夕", "12", "0"}};

    /** The next day (from today) whose lunar month and day are these; day 0 = the month's last day. */
    private LocalDate fromLunar(int month, int day) {
        LocalDate d = now.toLocalDate();
        for (int i = 0; i < 400; i++, d = d.plusDays(1)) {
            int[] l = StandInLunar.toLunar(d);
            if (l[3] == 1 || l[1] != month) continue;
            if (day == 0 ? StandInLunar.toLunar(d.plusDays(1))[1] != month : l[2] == day) return d;
        }
        return null;
    }

    /** A lunar date or festival the question names, as {month, day, words}; null when none. */
    private String[] lunarRef(boolean inAnyQuestion) {
        for (String[] f : FESTIVALS) {
            if (q.contains(f[0]) && (inAnyQuestion || !q.matches(".*(天气|下雨|下雪|气温|提醒|闹钟|叫我).*"))) {
                return new String[] {f[1], f[2], f[0].endsWith("节") || f[0].equals("除夕") ? f[0] : f[0] + "节"};
            }
        }
        Matcher m = Pattern.compile("(?:农历|阴历)(正|冬|腊|十一|十二|[一二三四五六七八九十])月(初|十|廿|二十|三十)?([一二三四五六七八九十])?").matcher(q);
        if (!m.find() || (m.group(2) == null && m.group(3) == null)) return null;
        String mo = m.group(1);
        int month = mo.equals("正") ? 1 : mo.equals("冬") ? 11 : mo.equals("腊") ? 12 : intNumber(mo);
        String tens = m.group(2) == null ? "" : m.group(2);
        int unit = m.group(3) == null ? 0 : intNumber(m.group(3));
        int day = tens.equals("初") ? unit : tens.equals("十") ? (unit == 0 ? 10 : 10 + unit)
                : tens.equals("廿") || tens.equals("二十") ? 20 + unit : tens.equals("三十") ? 30 : unit;
        if (day < 1 || day > 30) return null;
        return new String[] {String.valueOf(month), String.valueOf(day), m.group()};
    }

    /** 62102: the lunar date of the day the question names, or the day of a lunar date/festival. */
    Reply lunar() {
        String[] ref = lunarRef(false);
        if (ref != null) {
            LocalDate day = fromLunar(Integer.parseInt(ref[0]), Integer.parseInt(ref[1]));
            if (day == null) return null;
            long days = day.toEpochDay() - now.toLocalDate().toEpochDay();
            if (q.matches(".*(还有|多少天|几天).*")) {
                return new Reply(60101).put("answer", "距离" + ref[2] + "还有" + days + "天");
            }
            return new Reply(62102).put("date_scalendar", "公历" + cnDate(day))
                    .put("date_lcalendar", StandInLunar.lunarText(day)).put("date_wday", weekName(day.getDayOfWeek()))
                    .put("date_org", ref[2]).put("answer", ref[2] + "是" + cnDate(day));
        }
        if (!q.matches(".*(农历|阴历|初几|腊月|正月).*")) return null;
        DateRef d = date();
        LocalDate day = d != null && d.date != null ? d.date : now.toLocalDate();
        String org = d != null && d.date != null ? d.words : "今天";
        String lunar = StandInLunar.lunarText(day);
        return new Reply(62102).put("date_scalendar", "公历" + cnDate(day)).put("date_lcalendar", lunar)
                .put("date_wday", weekName(day.getDayOfWeek())).put("date_org", org)
                .put("answer", org + "是" + lunar);
    }

    /** 60101: what day or date a day is. */
    Reply dateQuestion() {
        if (!q.matches(".*(星期几|周几|礼拜几|几号|几月几|什么日子|日期|多少号).*")) return null;
        DateRef d = date();
        LocalDate day = d != null && d.date != null ? d.date : now.toLocalDate();
        String org = d != null && d.words != null ? d.words : "今天";
        return new Reply(60101).put("answer", org + "是" + cnDate(day) + "，" + weekName(day.getDayOfWeek()));
    }

    private static final String[] SKIES = {"晴", "多云", "阴", "小雨", "阵雨", "雷阵雨", "中雨", "小雪", "雾", "晴"};
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    private static int mix(int x) {
        x ^= x >>> 16;
        x *= 0x7feb352d;
        x ^= x >>> 15;
        x *= 0x846ca68b;
        x ^= x >>> 16;
        return x & 0x7fffffff;
    }

    /** Today, 明天 or 后天 by name, else the date. */
    private String dayWords(LocalDate d) {
        long diff = d.toEpochDay() - now.toLocalDate().toEpochDay();
        return diff == 0 ? "今天" : diff == 1 ? "明天" : diff == 2 ? "后天" : cnDate(d);
    }

    private static final String WEATHER_ICONS = "http://img01.store.evrovan.com/weather/";

    /** 10101: the forecast for the city the question names: the day asked, or N days from today. */
    Reply weather() {
        if (!q.matches(".*(天气|下雨|下雪|气温|温度|冷不冷|热不热|刮风|晴天|几度).*")) return null;
        DateRef d = date();
        String city = q;
        if (d != null && d.words != null) city = city.replace(d.words, "");
        city = city.replaceAll("(未来一周|未来几天|最近几天|这周|本周|一周|这几天|最近|未来|[两二三四五六七1-7]天)", "")
                .replaceAll("(请问|帮我|给我|查一下|查询|查查|查|看看|看一下|告诉我|我想知道|一下)", "")
                .replaceAll("(的)?(天气预报|天气|气温|温度)(怎么样|如何|好不好|情况|咋样)?", "")
                .replaceAll("(会|会不会|要不要|能不能)?(下雨|下雪|刮风|冷不冷|热不热|多少度|几度|晴天)(吗|么|呢)?", "")
                .replaceAll("(早上|上午|中午|下午|晚上|现在)", "")
                .replaceAll("[的吗呢啊呀了在]", "").replaceAll("市$", "");
        if (city.isEmpty()) {
            Object c = request.get("map_default_city");
            city = c instanceof String && !((String) c).isEmpty() ? ((String) c).replaceAll("市$", "") : "北京";
        }
        // the days sent: a span of N days from today ("未来三天", "一周", "这几天" = 3), else the one day asked (today with tomorrow)
        Matcher span = Pattern.compile("([两二三四五六七1-7])天").matcher(q);
        int days = q.matches(".*(一周|这周|本周|七天|7天).*") ? 7 : span.find() ? "0一两三四五六七".indexOf(span.group(1).replace("二", "两")) > 0
                ? "0一两三四五六七".indexOf(span.group(1).replace("二", "两")) : span.group(1).charAt(0) - '0' : q.matches(".*几天.*") ? 3 : 0;
        boolean week = days > 0;
        LocalDate today = now.toLocalDate();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><weather><key>")
                .append(city).append("</key>");
        String spoken = null;
        LocalDate asked = d != null && d.date != null ? d.date : today;
        LocalDate first = week || d == null || d.date == null || asked.isAfter(today.plusDays(6)) ? today : asked;
        for (int i = 0; i < (week ? days : first.equals(asked) ? (asked.equals(today) ? 2 : 1) : 7); i++) {
            LocalDate day = first.plusDays(i);
            int h = mix((city + ymd(day)).hashCode());
            double season = Math.cos((day.getDayOfYear() - 200) * 2 * Math.PI / 365.0); // 1 in July
            int high = (int) Math.round(18 + 14 * season) + h % 5;
            int low = high - 6 - (h / 7) % 5;
            String sky = SKIES[(h / 31) % SKIES.length];
            if (low < 0 && sky.contains("雨")) sky = sky.equals("中雨") ? "中雪" : "小雪";
            String night = SKIES[(h / 97) % SKIES.length];
            String desc = sky.equals(night) ? sky : sky + "转" + night;
            String wind = WINDS[(h / 13) % WINDS.length] + (1 + (h / 11) % 4) + "级";
            xml.append("<day><date>").append(day).append("</date><week>").append(weekName(day.getDayOfWeek()))
                    .append("</week><high>").append(high).append("</high><low>").append(low)
                    .append("</low><dayicon>").append(WEATHER_ICONS).append(enc(sky)).append(".png</dayicon><nighticon>")
                    .append(WEATHER_ICONS).append(enc(night)).append(".png")
                    .append("</nighticon><daydescription>").append(sky).append("</daydescription><wind>")
                    .append(wind).append("</wind><description>").append(desc).append("</description></day>");
            if (day.equals(asked)) {
                spoken = city + (d != null && d.words != null ? d.words : "今天") + desc + "，气温" + low + "到" + high + "度，" + wind;
            }
        }
        xml.append("</weather>");
        Reply r = new Reply(10101);
        if (week) {
            r.put("date", ymd(today) + ":" + ymd(today.plusDays(days - 1))).put("date_org", days == 7 ? "未来一周" : "未来" + days + "天");
        } else {
            r.put("date", ymd(asked)).put("date_org", d != null && d.words != null ? d.words : "今天");
        }
        r.put("answer", spoken != null ? spoken : "只能查询未来一周的天气数据");
        r.xml = xml.toString();
        return r;
    }

    private static String cleanName(String n) {
        return n.replaceAll("^(给|和|跟|向|打给|我的)", "")
                .replaceAll("(的)?(手机号码|手机号|手机|电话号码|电话|号码|座机|联系方式)$", "")
                .replaceAll("(吧|吗|一下|一个)$", "");
    }

    /** Calls, SMS and contacts: 101, 102, 104, 105, 106, 109, 110, 112 (nicknames through nick()). */
    Reply phone() {
        Matcher m;
        if ((m = Pattern.compile("^(?:把|将)(.+?)的(?:电话|号码|名片|手机号|联系方式)(?:发给|发送给|分享给|告诉)(.+)$").matcher(q)).find()) {
            String to = cleanName(m.group(2));
            return new Reply(112).put("name", to).put("name_type", 1).put("whoscontact", cleanName(m.group(1)))
                    .put("whoscontact_type", 1).put("answer", "把" + m.group(1) + "的联系方式发给" + to);
        }
        if (q.matches(".*(读|念|查看|看看|有没有|打开)?.*(未读|新)(的)?(短信|信息|消息).*")
                || q.matches("^(读短信|念短信|看短信|查看短信|我的短信)$")) {
            return new Reply(102).put("answer", "为您读取未读短信");
        }
        if ((m = Pattern.compile("(?:发|发送)(?:一条|个|条)?(?:短信|信息|消息|短消息)(?:给|到)?(.*?)(?:[，,：:]?(?:说|内容是|内容为|告诉他|告诉她|：|:)(.*))?$").matcher(q)).find()
                && q.matches(".*(发|发送).*(短信|信息|消息).*")) {
            String to = m.group(1);
            String content = m.group(2);
            Matcher pre = Pattern.compile("^(?:给|帮我给|向)(.+?)(?:发|发送)").matcher(q);
            if (pre.find()) to = pre.group(1);
            to = to == null ? "" : cleanName(to);
            if (content == null) content = "";
            if (to.isEmpty()) {
                return new Reply(110).put("content", content).put("answer", "请说短信内容");
            }
            Reply r = new Reply(109).put("content", content);
            if (to.matches("[0-9]+")) {
                r.put("number", to).put("name_type", 4);
            } else {
                r.put("name", to).put("name_type", 1);
            }
            return nick(r.put("answer", "发短信给" + to + (content.isEmpty() ? "" : "：" + content)), to, 133050);
        }
        if ((m = Pattern.compile("^(?:查看|查|看看|读|念)?(.+?)(?:发来|发给我|发)?的(?:短信|信息|消息)$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return nick(new Reply(106).put("name", who).put("name_type", 1).put("answer", "查看" + who + "的短信"), who, 131150);
        }
        String callee = null;
        if ((m = Pattern.compile("^(?:帮我|请)?(?:给|打给|向)(.+?)(?:打|拨|挂)(?:个|一个|一下)?(?:电话|过去)").matcher(q)).find()
                || (m = Pattern.compile("(?:打电话给|打电话到|拨打|拨通|呼叫|打给|致电|call|打个电话给|拨)(.+)$").matcher(q)).find()) {
            callee = cleanName(m.group(1));
        }
        if (callee != null && !callee.isEmpty()) {
            Reply r = new Reply(105);
            if (callee.matches("[0-9\\-+]+")) {
                r.put("number", callee.replace("-", "")).put("name_type", 4);
            } else {
                r.put("name", callee).put("name_type", 1);
            }
            return nick(r.put("answer", "正在呼叫" + callee), callee, 26250);
        }
        if ((m = Pattern.compile("^(?:查一下|查查|查找|查询|告诉我|我要|找一下)?(.+?)的(?:电话号码|电话|手机号码|手机号|手机|号码|联系方式)(?:是多少|多少|是什么)?$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return nick(new Reply(101).put("name", who).put("name_type", 1).put("answer", who + "的电话"), who, 57650);
        }
        if ((m = Pattern.compile("^(?:查找|查看|显示|打开|找|找一下|搜索)(?:联系人|通讯录里的|通讯录中的)(.+)$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return nick(new Reply(104).put("name", who).put("name_type", 1).put("answer", "查找联系人" + who), who, 57650);
        }
        return null;
    }

    /** The phone's songs as its music uploads (type 5 json_diff_music) left them: {folder, title, artist}. */
    static final List<String[]> SONGS = new ArrayList<>();

    /** Applies an upload: "2\n" starts a full list; lines "1|0 \t folder \t title [\t artist]" add or remove. */
    static void keepSongs(String diff) {
        synchronized (SONGS) {
            if (diff.startsWith("2\n")) SONGS.clear();
            for (String line : diff.split("\n")) {
                String[] f = line.split("\t");
                if (f.length < 3) continue;
                String[] song = {f[1], f[2], f.length > 3 ? f[3] : ""};
                SONGS.removeIf(x -> java.util.Arrays.equals(x, song));
                if (f[0].equals("1")) SONGS.add(song);
            }
        }
    }

    /** 18101: play, pause and skip music. */
    Reply music() {
        String[][] cmds = {{"暂停", "pause"}, {"下一首", "next"}, {"换一首", "next"}, {"上一首", "previous"},
                {"继续播放", "continue"}, {"停止播放", "exit"}, {"关闭音乐", "exit"}, {"退出音乐", "exit"},
                {"别放了", "exit"}, {"不听了", "exit"}};
        for (String[] c : cmds) {
            if (q.contains(c[0])) {
                return new Reply(18101).put("music_cmd", c[1]).put("answer", c[0]);
            }
        }
        Matcher m = Pattern.compile("^(?:帮我|给我|请|我要|我想)?(?:播放|我想听|我要听|想听|来一首|来首|放一首|放首|放点|放个|唱一首|唱首|听)(.*)$").matcher(q);
        if (!m.find()) return null;
        String what = m.group(1).replaceAll("^(一首|一下|首|点)", "").replaceAll("(这首歌|这首|歌曲|的歌|音乐|歌)$", "")
                .replaceAll("[《》\"“”]", "");
        String artist = "", title = "";
        int de = what.indexOf('的');
        if (de > 0) {
            artist = what.substring(0, de);
            title = what.substring(de + 1);
        } else if (q.matches(".*的歌(曲)?$")) {
            artist = what;
        } else {
            title = what;
        }
        Reply r = new Reply(18101).put("music_cmd", "play").put("music", title).put("musician", artist)
                .put("music_qc", title).put("musician_qc", artist).put("list", "").put("style", "");
        StringBuilder found = new StringBuilder(); // the phone's own matching songs, "artist|title|folder"
        synchronized (SONGS) {
            for (String[] x : SONGS) {
                if ((title.isEmpty() || x[1].contains(title)) && (artist.isEmpty() || x[2].contains(artist))) {
                    found.append(found.length() > 0 ? "\t" : "").append((x[2] + '|' + x[1] + '|' + x[0]).toLowerCase());
                }
            }
        }
        if (found.length() > 0) r.put("music_recommend", found.toString());
        r.put("music_musician_match", String.valueOf(found.length() > 0 || !title.isEmpty())); // the online song is the singer's own
        if (!title.isEmpty()) {
            String path = "http://yy.voicecorp.example/music/" + StandInServer.urlEncode(
                    (artist.isEmpty() ? "" : artist + "-") + title) + ".wav";
            r.put("music_recommend", (found.length() > 0 ? found + "\t" : "") + (artist.isEmpty() ? "" : artist + "|") + title + "|" + path);
        }
        return r.put("answer", "为您播放" + (artist.isEmpty() ? "" : artist + "的") + (title.isEmpty() ? "音乐" : title));
    }

    /** 696xx: phone settings; the "cmd" field says open, close, add, reduce or set. */
    Reply settings() {
        boolean close = q.matches(".*(关闭|关掉|关上|关了|断开|禁用|停用).*");
        boolean open = q.matches(".*(打开|开启|开一下|启用|连接|开下).*");
        String cmd = close ? "close" : "open";
        String verb = close ? "关闭" : "打开";
        if (q.matches(".*(退出|关闭程序|关闭应用|退出程序).*") && !q.matches(".*(wifi|WIFI|WiFi|蓝牙|飞行|数据|音乐).*")) {
            return new Reply(69605).put("answer", "确定退出吗");
        }
        if (q.matches(".*(?i:wifi|wi-fi|无线网|无线局域网).*")) return new Reply(69601).put("cmd", cmd).put("answer", "正在为您" + verb + "WiFi");
        if (q.contains("蓝牙")) return new Reply(69602).put("cmd", cmd).put("answer", "正在为您" + verb + "蓝牙");
        if (q.contains("飞行模式")) return new Reply(69603).put("cmd", cmd).put("answer", "正在为您" + verb + "飞行模式");
        if (q.contains("移动数据") || q.contains("数据流量") || q.contains("数据网络") || q.contains("3G")) {
            return new Reply(69616).put("cmd", cmd).put("answer", "正在为您" + verb + "移动数据");
        }
        if (q.matches(".*(电量|电池|还有多少电).*")) return new Reply(69604).put("answer", "正在获取电池信息");
        if (q.matches(".*(定位|GPS|gps|位置服务).*") && (open || close)) return new Reply(69610).put("cmd", cmd).put("answer", "打开定位设置");
        if (q.contains("自动亮度")) return new Reply(69615).put("cmd", cmd).put("answer", "已" + verb + "自动亮度");
        if (q.matches(".*(亮度|屏幕).*(调亮|亮一点|调高|高一点|调暗|暗一点|调低|低一点).*")
                || q.matches(".*(调亮|调暗).*")) {
            boolean up = q.matches(".*(调亮|亮一点|调高|高一点).*");
            return new Reply(69611).put("cmd", up ? "open" : "close").put("answer", up ? "已调亮屏幕" : "已调暗屏幕");
        }
        if (q.contains("亮度")) return new Reply(69612).put("cmd", "set").put("answer", "打开亮度设置");
        if (q.matches(".*(音量|声音).*")) {
            String c = q.matches(".*(大|高|响).*") ? "add" : q.matches(".*(小|低|轻).*") ? "reduce" : "set";
            return new Reply(69613).put("cmd", c).put("answer", c.equals("add") ? "已调大音量" : c.equals("reduce") ? "已调小音量" : "打开音量设置");
        }
        if (q.matches(".*(设置|调整|修改)(系统)?(日期|时间).*")) return new Reply(69614).put("cmd", "set").put("answer", "打开日期设置");
        return null;
    }

    /** 999: a plain text reply: "跟我说/你说 X" is answered with X. */
    Reply sayAfterMe() {
        Matcher m = Pattern.compile("^(?:请)?(?:跟我说|跟我念|你说|说一句)[：:，,]?(.+)$").matcher(q);
        if (!m.find()) return null;
        Reply r = new Reply(999).put("answer", m.group(1));
        r.listed = true; // the final_result form: the lock screen shows it as a card
        return r;
    }

    /** 69618 Wi-Fi and mobile data together ("网络"); 69617 settings the phone cannot switch. */
    Reply moreSettings() {
        boolean close = q.matches(".*(关闭|关掉|关上|断开|禁用).*");
        if (!close && !q.matches(".*(打开|开启|启用|连接|开下).*")) return null;
        String cmd = close ? "close" : "open";
        Matcher m = Pattern.compile("(热点|NFC|nfc|屏幕旋转|自动旋转)").matcher(q);
        if (m.find()) return new Reply(69617).put("cmd", cmd).put("answer", "暂不支持" + m.group(1));
        if (q.contains("网络")) return new Reply(69618).put("cmd", cmd).put("answer", "正在为您" + (close ? "关闭" : "打开") + "网络");
        return null;
    }

    /** The phone's launcher apps as its app uploads (type 5 json_diff_app) left them, by name without blanks, lower case. */
    static final java.util.Set<String> APPS = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** Applies an upload: "2\n" starts a full list; lines "1 \t name \t package" add, "0 \t name" remove. */
    static void keepApps(String diff) {
        if (diff.startsWith("2\n")) APPS.clear();
        for (String line : diff.split("\n")) {
            String[] f = line.split("\t");
            if (f.length < 2) continue;
            String name = f[1].replaceAll("\\s+", "").toLowerCase();
            if (f[0].equals("1")) APPS.add(name); else APPS.remove(name);
        }
    }

    /**
     * 23201: open an application by name, or choose among several named ones. A single name the
     * phone's apps upload lacks gets the apps to download for it (23204, as for "下载" the name).
     */
    Reply openApp() {
        Matcher m = Pattern.compile("^(?:帮我|请)?(?:打开|启动|运行|开启)(.+?)(?:应用|软件|程序|客户端|APP|app)?$").matcher(q);
        if (!m.find()) return null;
        String app = m.group(1);
        String[] apps = app.split("或者|或|还是|和|、"); // several apps named: the list to choose from (name_type 2)
        if (apps.length > 1) { // sent in the final_result form, which the lock screen needs before it shows a card
            Reply r = new Reply(23201).put("name", String.join("\t", apps)).put("name_type", 2).put("answer", "请选择应用");
            r.listed = true;
            return r;
        }
        if (!APPS.contains(app.toLowerCase())) {
            return new StandInAssistant("下载" + app, request, now).appDownload().put("user_said_download", "0").put("answer", "您还没有安装" + app);
        }
        return new Reply(23201).put("name", app).put("name_type", 1).put("answer", "正在打开" + app);
    }

    /** 68101 help, 68201 feedback. */
    Reply menus() {
        if (q.matches(".*(意见反馈|我要反馈|反馈意见|提意见|我要吐槽|投诉).*")) return new Reply(68201).put("answer", "请写下您的意见");
        if (q.matches("^(帮助|使用帮助|你能做什么|你会什么|你都会什么|你有什么功能|怎么用).*")) return new Reply(68101).put("answer", "这是我能做的事");
        return null;
    }

    /** 60101: greetings and thanks, answered from the words used. */
    Reply greeting() {
        Matcher m = Pattern.compile("^(你好|您好|嗨|哈喽|早上好|上午好|中午好|下午好|晚上好|早安|晚安)").matcher(q);
        if (m.find()) {
            String hello = m.group(1);
            int h = now.getHour();
            String partOfDay = h < 5 ? "夜深了" : h < 11 ? "早上好" : h < 13 ? "中午好" : h < 18 ? "下午好" : "晚上好";
            return new Reply(60101).put("answer", hello + "！" + (hello.equals(partOfDay) ? "" : partOfDay + "，") + "今天是" + cnDate(now.toLocalDate()) + weekName(now.getDayOfWeek()));
        }
        if (q.matches(".*(谢谢|多谢|感谢).*")) return new Reply(60101).put("answer", "不客气");
        if (q.matches(".*(再见|拜拜).*")) return new Reply(60101).put("answer", "再见");
        if (q.matches("^你(是谁|叫什么|叫啥).*")) return new Reply(60101).put("answer", "我是你的语音助手");
        return null;
    }

    // ---------------------------------------------------------------- travel and shops

    private static final String CN = "[\\u4e00-\\u9fa5]";

    /** Stable numbers for a pair of places and a day, so one question always gets one answer. */
    private static int seed(String... parts) {
        return mix(String.join("|", parts).hashCode());
    }

    /** A departure time "HH:mm" from a minute of the day. */
    private static String hm(int minutes) {
        minutes = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** The trip a question names, {from, to, rest of the words}; null when it names none. */
    private String[] trip() {
        DateRef d = date();
        String s = d != null && d.words != null ? q.replace(d.words, "") : q;
        s = s.replaceAll("^(请|帮我|给我|我要|我想|查询|查一下|查查|查|搜索|看看|订|买)+", "");
        Matcher m = Pattern.compile("^(?:从)?(" + CN + "{2,8}?)(?:到|去|至|飞往|开往)(" + CN + "{2,8}?)"
                + "(?=的|怎么|坐|乘|开车|自驾|驾车|公交|路线|线路|火车|列车|高铁|动车|城际|直达|特快|快速|车次|航班|飞机|机票|长途|汽车|大巴|客车|$)(.*)$")
                .matcher(s);
        return m.find() ? new String[] {m.group(1), m.group(2), m.group(3)} : null;
    }

    /** The day a trip question names (today when none), yyyyMMdd. */
    private String tripDate() {
        DateRef d = date();
        return ymd(d != null && d.date != null ? d.date : now.toLocalDate());
    }

    private String userCity() {
        Object c = request.get("map_default_city");
        return c instanceof String && !((String) c).isEmpty() ? ((String) c).replaceAll("市$", "") : "北京";
    }

    /** 50104 trains between two places, 50201 one train by its number. */
    Reply trains() {
        Matcher n = Pattern.compile("([GDCZTKgdcztk][0-9]{1,4})(?:次|列车|车次|火车|$)").matcher(q);
        if (n.find() && !q.contains("到")) {
            String no = n.group(1).toUpperCase();
            int h = seed(no);
            String[] ends = {"北京", "上海", "广州", "武汉", "西安", "成都", "杭州", "南京"};
            String from = ends[h % ends.length], to = ends[(h / 8 % (ends.length - 1) + 1 + h % ends.length) % ends.length];
            int dep = 360 + h % 900, run = 120 + (h / 3) % 600;
            Reply r = new Reply(50201).put("answer", no + "次列车");
            r.xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><key>" + no + "</key><display><wappagetype>5</wappagetype>"
                    + "<url>" + xmlText("http://wap.evrovan.com/train/detail?checi=" + no) + "</url>"
                    + "<title>" + no + "_" + from + "-" + to + "_" + (no.startsWith("G") ? "高铁" : no.startsWith("D") ? "动车" : "列车") + "</title>"
                    + "<content1>发车:" + hm(dep) + " 到达:" + hm(dep + run) + "</content1>"
                    + "<content2>运行时间:" + run / 60 + "小时" + run % 60 + "分 票价:" + (run / 2 + 40) + "元 二等座</content2></display></result>";
            return r;
        }
        String[] t = trip();
        if (t == null || !t[2].matches(".*(火车|列车|高铁|动车|城际|直达|特快|快速|车次).*")) return null;
        String mode = t[2].contains("高铁") ? "高铁" : t[2].contains("动车") ? "动车" : t[2].contains("城际") ? "城际"
                : t[2].contains("直达") ? "直达" : t[2].contains("特快") ? "特快" : t[2].contains("快速") ? "快速" : "列车";
        String kinds = mode.equals("列车") ? "GDKTZ" : "GDCZTK".substring("高铁动车城际直达特快快速".indexOf(mode) / 2, "高铁动车城际直达特快快速".indexOf(mode) / 2 + 1);
        String day = tripDate();
        int h = seed(t[0], t[1]);
        int km = 300 + h % 1500;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><key>")
                .append(t[0]).append(" ").append(t[1]).append("</key><display><wappagetype>5</wappagetype>");
        for (int i = 0; i < 5; i++) {
            char k = kinds.charAt(i % kinds.length());
            int speed = "GC".indexOf(k) >= 0 ? 300 : k == 'D' ? 200 : 100;
            int run = km * 60 / speed, dep = 360 + (h / (i + 3)) % 120 + i * 150;
            String no = k + String.valueOf(1 + (h / (i + 7)) % (k == 'G' || k == 'D' ? 400 : 1500));
            String suf = t[0].matches(".*[站南北西东桥口]$") ? "" : "南北西东站".substring(i % 5, i % 5 + 1);
            String suf2 = t[1].matches(".*[站南北西东桥口]$") ? "" : "站北南东西".substring(i % 5, i % 5 + 1);
            int price = km * (speed / 100 + 1) / 6;
            x.append("<form col0=\"").append(no).append("\" col0link=\"").append(xmlText("http://wap.evrovan.com/train/detail?checi=" + no))
                    .append("\" col1=\"").append(t[0]).append(suf).append("-").append(t[1]).append(suf2)
                    .append("\" col2=\"").append(hm(dep)).append("-").append(hm(dep + run))
                    .append("\" col3=\"").append(speed > 100 ? "二等座 " + price + "元 一等座 " + price * 8 / 5 + "元" : "硬座 " + price + "元 硬卧 " + price * 2 + "元")
                    .append("\" col4=\"").append(run / 60).append("小时").append(run % 60).append("分")
                    .append("\" col5=\"预订\" col5link=\"").append(xmlText("http://wap.evrovan.com/train/order?ymd=" + day + "&checi=" + no)).append("\"/>");
        }
        x.append("<link linkurl=\"").append(xmlText("http://wap.evrovan.com/train/list?from=" + StandInServer.urlEncode(t[0])
                + "&to=" + StandInServer.urlEncode(t[1]) + "&date=" + day)).append("\" linkcontent=\"更多车次\"/></display></result>");
        Reply r = new Reply(50104).put("trip_from", t[0]).put("trip_to", t[1]).put("trip_mode", mode)
                .put("trip_date", day).put("user_city", userCity()).put("answer", t[0] + "到" + t[1] + "的" + mode);
        r.xml = x.toString();
        r.listed = true;
        return r;
    }

    /** 50103 flights between two cities, 50202 one flight by its number. */
    Reply flights() {
        Matcher n = Pattern.compile("(CA|MU|CZ|HU|3U|ZH|ca|mu|cz|hu|zh)([0-9]{3,4})").matcher(q);
        if (n.find() && q.matches(".*(航班|飞机|班机).*|^" + Pattern.quote(n.group()) + "$")) {
            String no = n.group().toUpperCase();
            int h = seed(no, tripDate());
            String airline = "";
            for (String[] a : new String[][] {{"CA", "中国国际航空"}, {"MU", "东方航空"}, {"CZ", "南方航空"}, {"HU", "海南航空"}, {"3U", "四川航空"}, {"ZH", "深圳航空"}}) {
                if (no.startsWith(a[0])) airline = a[1];
            }
            String[] ports = {"北京首都国际机场", "上海虹桥国际机场", "广州白云国际机场", "成都双流国际机场", "深圳宝安国际机场", "杭州萧山国际机场"};
            int a = h % ports.length, b = (a + 1 + (h / 6) % (ports.length - 1)) % ports.length;
            int dep = 420 + h % 780, run = 90 + (h / 7) % 150, late = (h / 11) % 40;
            LocalTime t = now.toLocalTime();
            int nowMin = t.getHour() * 60 + t.getMinute();
            String status = nowMin < dep + late ? "等待中" : nowMin < dep + late + run ? "飞行中" : "到达";
            Reply r = new Reply(50202).put("answer", no + "航班");
            r.xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><flight><key>" + no + "</key><title>" + airline + " 机型:" + (h % 2 == 0 ? "空客A320" : "波音737")
                    + "</title><depart airport=\"" + ports[a] + "\" plantime=\"" + hm(dep) + "\" actualtime=\"" + hm(dep + late) + "\" status=\"" + status + "\"/>"
                    + "<arrival airport=\"" + ports[b] + "\" plantime=\"" + hm(dep + run) + "\" actualtime=\"" + hm(dep + run + late) + "\" status=\"\"/>"
                    + "<arrange>" + (h % 3 == 0 ? "每日班" : "1234567".substring(0, 7 - h % 3)) + "</arrange></flight>";
            return r;
        }
        String[] t = trip();
        if (t == null || !t[2].matches(".*(航班|飞机|机票).*")) return null;
        String day = tripDate();
        Reply r = new Reply(50103).put("trip_from", t[0]).put("trip_to", t[1]).put("trip_date", day)
                .put("user_city", userCity()).put("answer", t[0] + "到" + t[1] + "的航班");
        r.listed = true;
        r.xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><result><display><action>http://m.kuxun.cn/plane-result.html</action>"
                + "<fromcity_key>t</fromcity_key><startplace>" + t[0] + "</startplace><tocity_key>q</tocity_key><destination>" + t[1]
                + "</destination><src_key>fromid</src_key><src_value>yy</src_value><date_key>date</date_key><date>" + day + "</date></display></result>";
        return r;
    }

    /** 50105 coaches between two cities, 50115 the coach card with no cities yet. */
    Reply coaches() {
        String[] t = trip();
        if (t == null || !t[2].matches(".*(长途|汽车|大巴|客车).*")) {
            if (!q.matches(".*(长途车|长途汽车|长途客车|汽车票|大巴车?)(查询|时刻表|时刻)?$")) return null;
            Reply r = new Reply(50115).put("user_city", userCity()).put("answer", "请输入查询的起始城市和终点城市");
            r.listed = true;
            return r;
        }
        int h = seed(t[0], t[1], tripDate());
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result><key>").append(t[0]).append(" ").append(t[1])
                .append("</key><form col0=\"始发站-目的地\" col1=\"发车时间\" col2=\"参考票价\"/>");
        String[] stations = {"长途汽车站", "客运中心站", "汽车东站", "汽车西站"};
        for (int i = 0; i < 4; i++) {
            x.append("<form col0=\"").append(t[0]).append(stations[(h + i) % 4]).append("-").append(t[1]).append(stations[(h / 4 + i) % 4])
                    .append("\" col1=\"").append(hm(390 + i * 150 + h % 60)).append("\" col2=\"").append(60 + (h / 5) % 200 + i * 5).append("元\"/>");
        }
        x.append("<link linkurl=\"").append(xmlText("http://3g.trip8080.com/timeTable.htm?stCity=" + StandInServer.urlEncode(t[0])
                + "&endCity=" + StandInServer.urlEncode(t[1]))).append("\" linkcontent=\"更多\"/></result>");
        Reply r = new Reply(50105).put("trip_from", t[0]).put("trip_to", t[1]).put("user_city", userCity())
                .put("answer", t[0] + "到" + t[1] + "的长途车");
        r.xml = x.toString();
        r.listed = true;
        return r;
    }

    /** 50101 a route (50102 when navigating), 50203 a place on the map, 50110 a trip with no way of travel yet. */
    Reply route() {
        String[] t = trip();
        String from, to, rest;
        Matcher m;
        if (t != null) {
            from = t[0];
            to = t[1];
            rest = t[2];
        } else if ((m = Pattern.compile("^(?:我要|我想|请|帮我)?(?:去|到|导航到|导航去|带我去)(" + CN + "{2,12}?)(怎么走|怎么去|的路线|路线)?$").matcher(q)).find()
                || (m = Pattern.compile("^(" + CN + "{2,12}?)(怎么走|怎么去)$").matcher(q)).find()) {
            from = "我的位置";
            to = m.group(1);
            rest = q;
        } else if ((m = Pattern.compile("^(" + CN + "{2,12}?)(?:在哪里|在哪儿|在哪|在什么地方)$").matcher(q)).find()) {
            String place = StandInServer.urlEncode(m.group(1));
            return new Reply(50203).put("call_url", "http://map.evrovan.com/mobile/place?wd=" + place)
                    .put("url_app", "evrovanmap://map/place?wd=" + place).put("answer", "为您找到" + m.group(1));
        } else {
            return null;
        }
        String mode = rest.matches(".*(自驾|开车|驾车|导航).*") ? "nav" : rest.matches(".*(公交|坐车|地铁|乘车).*") ? "bus" : "";
        if (t != null && mode.isEmpty() && !rest.matches(".*(怎么走|怎么去|路线|线路).*")) {
            if (!rest.matches("(的)?(交通工具|交通方式|出行方式|交通)?(有哪些|怎么选)?")) return null;
            return new Reply(50110).put("trip_from", from).put("trip_to", to).put("trip_url", "http://map.evrovan.com/mobile/route?start="
                    + StandInServer.urlEncode(from) + "&end=" + StandInServer.urlEncode(to)).put("answer", "您要选择什么交通工具");
        }
        String wap = "http://map.evrovan.com/mobile/route?start=出发地&end=目的地&m==" + (mode.equals("bus") ? "bus" : "nav");
        Reply r = new Reply(q.contains("导航") ? 50102 : 50101).put("trip_from", from).put("trip_to", to).put("trip_mode", mode)
                .put("map_wap_url_template", wap)
                .put("map_bus_url_template", "evrovanmap://map/route?start=出发地|||name&end=目的地|||name&mode=bus")
                .put("map_nav_url_template", "evrovanmap://map/route?start=出发地|||name&end=目的地|||name&mode=nav")
                .put("call_url", wap.replace("出发地", StandInServer.urlEncode(from)).replace("目的地", StandInServer.urlEncode(to)))
                .put("answer", from + "到" + to + "的路线");
        if (request.get("longitude") != null) r.put("sogou_point", request.get("longitude") + "," + request.get("latitude"));
        r.listed = true;
        return r;
    }

    private static final String[][] SHOP_KINDS = {{"餐厅", "10001"}, {"饭店", "10001"}, {"美食", "10001"}, {"火锅", "10001"},
            {"咖啡", "10001"}, {"超市", "10002"}, {"商场", "10002"}, {"银行", "10003"}, {"药店", "10003"}, {"加油站", "10003"},
            {"美发", "10004"}, {"电影院", "10005"}, {"KTV", "10005"}, {"酒吧", "10005"}, {"酒店", "10006"}, {"宾馆", "10006"},
            {"健身房", "10008"}, {"厕所", "20001"}};

    /** 12101: shops of a kind near the place the question names, or near the user. */
    Reply shops() {
        String kind = null, cls = null;
        for (String[] k : SHOP_KINDS) {
            if (q.contains(k[0])) {
                kind = k[0];
                cls = k[1];
                break;
            }
        }
        if (kind == null || !q.matches(".*(附近|周边|最近|旁边|在哪|哪里有|哪儿有).*")) return null;
        Matcher m = Pattern.compile("(" + CN + "{2,8}?)(?:附近|周边|旁边)").matcher(q.replaceAll("^(请|帮我|给我)?(查找|查一下|找一下|找|搜索|查)?", ""));
        String area = m.find() && !m.group(1).matches(".*(找|查|搜|我|请).*") ? m.group(1) : null;
        String city = userCity();
        boolean nearest = q.contains("最近");
        int h = seed(city, area == null ? "" : area, kind);
        String[] names = {"老街", "福满楼", "东方", "四季", "阳光", "金色年华", "好邻居", "新世纪"};
        String[] streets = {"建国路", "中山路", "人民路", "解放路", "长安街", "和平路"};
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><results><retState>").append(0)
                .append("</retState><sourceType>").append(cls).append("</sourceType><rankType>").append(nearest ? 1 : 0)
                .append("</rankType><OpenByApp>0</OpenByApp>");
        for (int i = 0; i < 7; i++) {
            int s = mix(h + i);
            String name = names[(s / 3) % names.length] + kind;
            String street = streets[(s / 7) % streets.length];
            String coord = "http://map.evrovan.com/mobile/place?wd=" + StandInServer.urlEncode(name);
            x.append("<item><Address>").append(city).append(area == null ? "" : area).append(street).append(1 + s % 200).append("号</Address>")
                    .append("<AvgPrice>").append(cls.equals("10001") || cls.equals("10005") ? String.valueOf(30 + s % 170) : "暂无").append("</AvgPrice>")
                    .append("<Card>暂无</Card><Category>").append(kind).append("-").append(street).append("</Category>")
                    .append("<PhoneNo>010-6").append(1000000 + s % 8999999).append(i % 2 == 0 ? "|13" + (100000000 + s % 899999999) : "").append("</PhoneNo>")
                    .append("<ShopName>").append(name).append("</ShopName><SnapTags>").append(i % 3 == 0 ? "环境好|服务热情" : "性价比高").append("</SnapTags>")
                    .append("<Star>").append(30 + s % 21).append("</Star><shop_url>").append(xmlText("http://wap.evrovan.com/shop?id=" + s)).append("</shop_url>")
                    .append("<coord_url>").append(xmlText(coord)).append("</coord_url><province>").append(city).append("</province><city>").append(city)
                    .append("</city><county>").append(area == null ? city : area).append("</county><distance>").append(100 + (s / 11) % 4900)
                    .append("</distance><evaluate>").append(s % 500).append("</evaluate><score>").append(60 + s % 40).append("</score>")
                    .append("<BranchName>").append(i % 2 == 0 ? street + "店" : "").append("</BranchName><DishTags>").append(cls.equals("10001") ? "招牌菜,12|家常豆腐,8" : "")
                    .append("</DishTags><left_url>").append(xmlText("http://map.evrovan.com/mobile/route?start=" + StandInServer.urlEncode(name) + "&end=" + StandInServer.urlEncode("我的位置")))
                    .append("</left_url><goto_url>").append(xmlText("http://map.evrovan.com/mobile/route?start=" + StandInServer.urlEncode("我的位置") + "&end=" + StandInServer.urlEncode(name)))
                    .append("</goto_url><coord_url_app>").append(StandInServer.urlEncode(coord)).append("</coord_url_app><left_url_app>").append(StandInServer.urlEncode("evrovanmap://map/route?start=" + name))
                    .append("</left_url_app><goto_url_app>").append(StandInServer.urlEncode("evrovanmap://map/route?end=" + name)).append("</goto_url_app></item>");
        }
        x.append("</results>");
        String place = area == null ? "" : area;
        Reply r = new Reply(12101).put("place", place).put("place_url", area == null ? "" : "http://map.evrovan.com/mobile/place?wd=" + StandInServer.urlEncode(area))
                .put("city", city).put("class_id", cls)
                .put("call_url", "city=" + StandInServer.urlEncode(city) + (area == null ? "" : "&area=" + StandInServer.urlEncode(area))
                        + "&tags=" + StandInServer.urlEncode(kind) + "&shops=")
                .put("answer", "为您找到" + (area == null ? "附近的" : area + "附近的") + kind);
        r.xml = x.toString();
        return r;
    }

    /** 19201: search the web for the question's words. */
    Reply search() {
        String way = null;
        String words = q;
        Matcher m = Pattern.compile("^(?:用|在)(百度|搜搜|谷歌|搜狗)(?:搜索|搜|查|查一下)?(.*)$").matcher(q);
        if (m.find()) {
            way = m.group(1);
            words = m.group(2);
        } else {
            words = words.replaceAll("^(帮我|请)?(搜索|搜一下|搜|查一下|百度一下)", "");
        }
        if (words.isEmpty()) words = q;
        Reply r = new Reply(19201).put("search_content", words);
        if (way != null) r.put("search_way", way);
        return r.put("answer", "为您搜索:" + words);
    }
}
