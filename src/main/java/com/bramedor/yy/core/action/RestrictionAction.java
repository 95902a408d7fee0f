/*
 * Builds today's and tomorrow's restriction texts from the response content and stores them in a
 * map payload on the session response. The content is parsed for a two-row table with six columns,
 * a list of links and a comma-separated holiday list; the sys_time field gives the current date.
 * Columns become day1 to day6, and links whose text contains the year or notice resource string
 * become year_url and notice_url. For each day, either a holiday match or the weekday picks the
 * rule. Any missing piece throws, which clears the payload and sets speechMode 3; code 8006 is set
 * either way.
 */
package com.bramedor.yy.core.action;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.XmlParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RestrictionAction extends BaseTask {
    /**
     * 根据提供的编号获取对应的星期中文显示字符串
     * 
     * @param day
     *            星期的编号
     * @return 星期的中文显示字符串
     */
    private String getWeekdayName(int day) {
        String weekdayName = null;
        // Indexes 0 to 6 pick one of seven resource strings, and any other value returns null.
        // execute passes Calendar.DAY_OF_WEEK minus one, so index 0 is used on Sunday and index 6
        // on Saturday.
        switch (day) {
            case 0:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day0);
                break;
            case 1:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day1);
                break;
            case 2:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day2);
                break;
            case 3:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day3);
                break;
            case 4:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day4);
                break;
            case 5:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day5);
                break;
            case 6:
                weekdayName = context.getResources().getString(R.string.vr_restriction_day6);
                break;
            default:
                break;
        }
        return weekdayName;
    }
    
    @Override
    public void execute() {
        String content = SessionState.getInstance().response.getContent(); // 网页正文内容
        String currentDate = SessionState.getInstance().response.getFieldValue("sys_time");// 网络当前日期的字符串
        HashMap<String, Object> result = new HashMap<String, Object>();
        
        try {
            String[] tablecolumns = { "col1", "col2", "col3", "col4", "col5",
	            "col6" }; // 车牌号限行表格的列标记
            List<HashMap<String, Object>> tablelist = new XmlParser().parseAttributeRecords("form",
	            tablecolumns, content);
            String holidaytmp = XmlParser.getElementText("holiday", content);
            String[] linkcolumns = { "linkurl", "linkcontent" }; // 链接标记
            List<HashMap<String, Object>> linklist = new XmlParser().parseAttributeRecords(
                    "link", linkcolumns, content);
            if (tablelist != null && tablelist.size() == 2) {// 这里为2，表格的第一行属性，第二行内容
                /** 先提取出限行list */
                HashMap<String, Object> tableMap = tablelist.get(1);
                // Row 1 holds the rules. Every column from col1 to col6 must be non-empty, or the
                // whole lookup fails. Column i is stored under key "day"+i.
                for (int i = 1; i < 7; i++) {
                    String dayOfWeek = tableMap.get("col" + i).toString();
                    if (dayOfWeek != null && !dayOfWeek.equals("")) {
                        result.put("day" + i, dayOfWeek);
                    } else {
                        throw new Exception();
                    }
                }
                /** 取出链接 */
                if (linklist != null && linklist.size() >= 2) {
                    // 大于等于2，为年限行的规定以及重要通知
                    for (int i = 0; i < linklist.size(); i++) {
                        // The two checks are independent, so one link can set both keys, and a
                        // later matching link overwrites an earlier one.
                        HashMap<String, Object> linkMap = linklist.get(i);
                        String linkItem = linkMap.get("linkcontent").toString();
                        // 取年限行的url
                        if (linkItem.contains(context.getResources().getString(
                                R.string.vr_restriction_year))) {
                            result.put("year_url", linkMap.get("linkurl").toString());
                        }
                        // 取重要通知的url
                        if (linkItem.contains(context.getResources().getString(
                                R.string.vr_restriction_notice))) {
                            result.put("notice_url", linkMap.get("linkurl").toString());
                        }
                    }
                } else {
                    throw new Exception();
                }
                // 组装从网页过滤得到的节假日，成为一个Map
                String[] holiday_type = holidaytmp.split(",");
                // The keys are the comma-separated holiday entries. They are later compared with
                // "year-month-day" strings built without zero padding, such as "2013-5-1", so an
                // entry only matches in that form.
                HashMap<String, Integer> holidaymap = new HashMap<String, Integer>();
                for (int i = 0; i < holiday_type.length; i++) {
                    holidaymap.put(holiday_type[i], i);
                }
                // 取"_"之前的yyyyMMdd部分
                String currentdate = currentDate.split("_")[0];
                // sys_time must start with yyyyMMdd before any "_". For example, "20130501_x"
                // gives year 2013, month 5 and day 1.
                int year = Integer.parseInt(currentdate.substring(0, 4));
                int month = Integer.parseInt(currentdate.substring(4, 6));
                int day = Integer.parseInt(currentdate.substring(6, 8));
                /** 对节假日进行分析，获取当日的结果 */
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, hence month - 1. The other fields keep the
                // current time of day.
                cal.set(year, month - 1, day);
                int weeknumber = cal.get(Calendar.DAY_OF_WEEK);// 系统当前是星期几
                
                // 获取指定yy，mm，dd,星期的string
                String day1 = getWeekdayName(((weeknumber - 1) % 7)); // 其实就是weeknumber-1，为了方便起见对其取余
                // day1 uses DAY_OF_WEEK minus one, and day2 uses DAY_OF_WEEK mod 7, which is the
                // next day's index. On Saturday (7), day1 uses 6 and day2 uses 0, the same index
                // day1 uses on Sunday (1).
                String day2 = getWeekdayName(weeknumber % 7);
                String todayText; // 返回今天是星期？，特别地，有节假日，就显示今天是节假日
                String tomorrowText; // 返回明天是星期？
                String todayRestriction; // 返回今天的限行规则，特别地，如果有节假日，除了显示是节假日，还会显示不限行。
                String tomorrowRestriction; // 返回明天的限行规则，特别地，如果明天是节假日，会显示，明天是节假日，明天不限行。
                /** 先获取今天的显示文本 */
                if (holidaymap.containsKey(year + "-" + month + "-" + day)) {
                    todayText = String.format(
	                    context.getResources().getString(R.string.vr_restriction_today),
	                    context.getResources().getString(R.string.vr_restriction_holiday));
                    todayRestriction = context.getResources()
	                    .getString(R.string.vr_restriction_none);
                } else {
                    todayText = String.format(
	                    context.getResources().getString(R.string.vr_restriction_today), day1);
                    // Monday to Friday (DAY_OF_WEEK 2 to 6) map to day1 to day5. Saturday gives 6,
                    // and Sunday gives 0, which is moved to 6, so both weekend days read column 6.
                    int dayoftoday = (weeknumber - 1) % 7;
                    if (dayoftoday == 0) {
                        dayoftoday = 6;
                    }
                    todayRestriction = (String)result.get("day" +dayoftoday);
                }
                result.put("todayContent", todayRestriction);
                
                /** 获取明天的显示文本 */
                cal.add(Calendar.DATE, 1);
                // add lets Calendar roll over the month and the year, so tomorrow's holiday key is
                // built from the updated fields.
                weeknumber = cal.get(Calendar.DAY_OF_WEEK);
                if (holidaymap.containsKey(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                        + cal.get(Calendar.DATE))) {
                    tomorrowText = String.format(context.getResources().getString(
	                    R.string.vr_restriction_tomorrow), context.getResources().getString(
	                        R.string.vr_restriction_holiday));
                    tomorrowRestriction = context.getResources().getString(
                            R.string.vr_restriction_none);
                } else {
                    tomorrowText = String.format(
	                    context.getResources().getString(R.string.vr_restriction_tomorrow), day2);
                    // Uses the same weekday-to-column mapping as today.
                    int tmpday = (weeknumber - 1) % 7;
                    if (tmpday == 0) {
                        tmpday = 6;
                    }
                    tomorrowRestriction = (String)result.get("day" +tmpday);
                }
                result.put("todayTitle",todayText);
                result.put("tomorrowTitle", tomorrowText);
                result.put("tomorrowContent", tomorrowRestriction);
                // Only reached after the table and the links passed their checks. holidaytmp must
                // be non-null by this point, and a malformed sys_time throws into the handler
                // below.
                SessionState.getInstance().response.setPayload(result);
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            SessionState.getInstance().response.setPayload(null);
            SessionState.getInstance().request.speechMode = 3;
        }
        
        SessionState.getInstance().code = 8006;
    }
}
