/*
 * Stand-in for the assistant server's understanding of a question (the "rooter" service behind
 * config/RooterClient). Plain rules read the question, pick the reply code, and fill every field
 * of that code from the question's own words and the current date and time; nothing is canned.
 * Each family of codes is one small method; answer() tries them in order and falls back to a web
 * search (19201). StandInServer carries the reply on the wire.
 *
 * Families: calculator 34101, time 62101, alarms 14101/14102/14104, lunar date 62102 (also the
 * day of a lunar date or festival), date questions and festival countdowns 60101, weather 10101,
 * calls/SMS/contacts 101-112, music 18101, phone settings 69601-69618, exit 69605, open app
 * 23201, help 68101, feedback 68201, greetings 60101, trains 50104/50201, flights 50103/50202,
 * coaches 50105/50115, routes and places 50101/50102/50203, trip without a way of travel 50110,
 * nearby shops 12101, text reply 999, web search 19201. To add a family, write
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
                LocalDateTime.now(zone()));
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
        if ((r = a.trains()) != null) return r;
        if ((r = a.flights()) != null) return r;
        if ((r = a.coaches()) != null) return r;
        if ((r = a.time()) != null) return r;
        if ((r = a.lunar()) != null) return r;
        if ((r = a.dateQuestion()) != null) return r;
        if ((r = a.weather()) != null) return r;
        if ((r = a.phone()) != null) return r;
        if ((r = a.music()) != null) return r;
        if ((r = a.settings()) != null) return r;
        if ((r = a.moreSettings()) != null) return r;
        if ((r = a.openApp()) != null) return r;
        if ((r = a.menus()) != null) return r;
        if ((r = a.greeting()) != null) return r;
        if ((r = a.shops()) != null) return r;
        if ((r = a.route()) != null) return r;
        return a.search();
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
        if ((m = Pattern.compile("(每天|每日|天天)").matcher(q)).find()) {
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

    /** 10101: a week's forecast for the city the question names. */
    Reply weather() {
        if (!q.matches(".*(天气|下雨|下雪|气温|温度|冷不冷|热不热|刮风|晴天|几度).*")) return null;
        DateRef d = date();
        String city = q;
        if (d != null && d.words != null) city = city.replace(d.words, "");
        city = city.replaceAll("(未来一周|未来几天|最近几天|这周|本周|一周|这几天|最近|未来)", "")
                .replaceAll("(请问|帮我|给我|查一下|查询|查查|查|看看|看一下|告诉我|我想知道|一下)", "")
                .replaceAll("(的)?(天气预报|天气|气温|温度)(怎么样|如何|好不好|情况|咋样)?", "")
                .replaceAll("(会|会不会|要不要|能不能)?(下雨|下雪|刮风|冷不冷|热不热|多少度|几度|晴天)(吗|么|呢)?", "")
                .replaceAll("(早上|上午|中午|下午|晚上|现在)", "")
                .replaceAll("[的吗呢啊呀了在]", "").replaceAll("市$", "");
        if (city.isEmpty()) {
            Object c = request.get("map_default_city");
            city = c instanceof String && !((String) c).isEmpty() ? ((String) c).replaceAll("市$", "") : "北京";
        }
        boolean week = q.matches(".*(未来一周|一周|这周|本周|未来几天|最近几天|这几天).*");
        LocalDate today = now.toLocalDate();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><weather><key>")
                .append(city).append("</key>");
        String spoken = null;
        LocalDate asked = d != null && d.date != null ? d.date : today;
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.plusDays(i);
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
                    .append("</low><dayicon>").append(sky).append("</dayicon><nighticon>").append(night)
                    .append("</nighticon><daydescription>").append(sky).append("</daydescription><wind>")
                    .append(wind).append("</wind><description>").append(desc).append("</description></day>");
            if (day.equals(asked)) {
                spoken = city + (d != null && d.words != null ? d.words : "今天") + desc + "，气温" + low + "到" + high + "度，" + wind;
            }
        }
        xml.append("</weather>");
        Reply r = new Reply(10101);
        if (week) {
            r.put("date", ymd(today) + ":" + ymd(today.plusDays(6))).put("date_org", "未来一周");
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

    /** Calls, SMS and contacts: 101, 102, 104, 105, 106, 109, 110, 112. */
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
            return r.put("answer", "发短信给" + to + (content.isEmpty() ? "" : "：" + content));
        }
        if ((m = Pattern.compile("^(?:查看|查|看看|读|念)?(.+?)(?:发来|发给我|发)?的(?:短信|信息|消息)$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return new Reply(106).put("name", who).put("name_type", 1).put("answer", "查看" + who + "的短信");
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
            return r.put("answer", "正在呼叫" + callee);
        }
        if ((m = Pattern.compile("^(?:查一下|查查|查找|查询|告诉我|我要|找一下)?(.+?)的(?:电话号码|电话|手机号码|手机号|手机|号码|联系方式)(?:是多少|多少|是什么)?$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return new Reply(101).put("name", who).put("name_type", 1).put("answer", who + "的电话");
        }
        if ((m = Pattern.compile("^(?:查找|查看|显示|打开|找|找一下|搜索)(?:联系人|通讯录里的|通讯录中的)(.+)$").matcher(q)).find()) {
            String who = cleanName(m.group(1));
            return new Reply(104).put("name", who).put("name_type", 1).put("answer", "查找联系人" + who);
        }
        return null;
    }

    /** 18101: play, pause and skip music. */
    Reply music() {
        String[][] cmds = {{"暂停", "pause"}, {"下一首", "next"}, {"换一首", "next"}, {"上一首", "prev"},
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
        if (!title.isEmpty()) {
            String path = "http://yy.voicecorp.example/music/" + StandInServer.urlEncode(
                    (artist.isEmpty() ? "" : artist + "-") + title) + ".wav";
            r.put("music_recommend", (artist.isEmpty() ? "" : artist + "|") + title + "|" + path);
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
        return m.find() ? new Reply(999).put("answer", m.group(1)) : null;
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

    /** 23201: open an application by name. */
    Reply openApp() {
        Matcher m = Pattern.compile("^(?:帮我|请)?(?:打开|启动|运行|开启)(.+?)(?:应用|软件|程序|客户端|APP|app)?$").matcher(q);
        if (!m.find()) return null;
        String app = m.group(1);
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
