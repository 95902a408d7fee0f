/*
 * Builds one date sentence from four response fields, stores it as the intent name and sets
 * session code 62102.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

/**
 * 查询农历
 */
public class LunarCalendarAction extends BaseTask {
    @Override
    public void execute() {
        String date_sc = SessionState.getInstance().response.getFieldValue("date_scalendar");// 阳历
        String date_lc = SessionState.getInstance().response.getFieldValue("date_lcalendar");// 阴历
        String day_c = SessionState.getInstance().response.getFieldValue("date_wday");// 中文周几
        String date_org = SessionState.getInstance().response.getFieldValue("date_org");// 相对日期

        /** 阳历日期 */
        if (date_sc != null && date_sc.contains("公历")) {// 去掉‘公历’二字
            date_sc = date_sc.replace("公历", "");
        }

        /** 在阳历后面加上星期 */
        if (day_c != null) {
            // With solar date S and weekday W this gives "S,W。". With no solar date it is just
            // "W。".
            date_sc = (date_sc != null ? date_sc + "," : "") + day_c + "。";
        }

        /** 农历日期 */
        String resultDate = date_lc;
        if (date_lc != null) {
            // 去掉【】及其中的内容
            if (date_lc.contains("【") && date_lc.contains("】")) {
                int start = date_lc.indexOf("【");
                int end = date_lc.indexOf("】");
                // Only the first 【 and the first 】 are used, so "A【B】C" becomes "A,C".
                String okdata = date_lc.substring(0, start) + "," + date_lc.substring(end + 1);
                resultDate = okdata;
            }
        } else {
            // This is the solar date with its weekday suffix, and it can still be null.
            resultDate = date_sc;// 如果农历为空，直接使用阳历作为结果
        }

        /** 在结果前面加上“相对日期是” */
        if (date_org != null) {
            // With relative date R and result X this yields "R是X".
            resultDate = date_org + "是" + resultDate;
        }

        SessionState.getInstance().response.setIntentName(resultDate);
        SessionState.getInstance().code = 62102;
    }
}
