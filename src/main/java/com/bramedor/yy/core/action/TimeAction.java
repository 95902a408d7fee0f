/*
 * Reads an H:M:S time from the response's date_time field, or uses local time when it can't be
 * parsed. It speaks that time as the answer and stores per-field differences from the device clock
 * as the time offset, with code 62101.
 */
package com.bramedor.yy.core.action;

import android.text.format.Time;

import com.bramedor.yy.core.SessionState;

import java.util.Date;
import java.util.HashMap;

/**
 * 处理查询时间的结果门户返回结果逻辑：包括时差的计算等
 */
public class TimeAction extends BaseTask {
    @Override
    public void execute() {
        String time = SessionState.getInstance().response.getFieldValue("date_time");
        HashMap<String, Object> dataresult = new HashMap<String, Object>();
        Date d2 = new Date();
        int hour;
        int minute;
        int second;
        // Requires exactly three colon-separated parts. For example, "14:05:09" gives 14, 5 and 9.
        if (time.contains(":") && (time.split(":").length == 3)) {
            try {
                hour = Integer.parseInt(time.split(":")[0]);
                minute = Integer.parseInt(time.split(":")[1]);
                second = Integer.parseInt(time.split(":")[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // 如果不是整数类型，使用本地时间
                hour = d2.getHours();
                minute = d2.getMinutes();
                second = d2.getSeconds();
            }
        } else {
            // 如果无法从返回结果中提取时间，使用本地时间
            hour = d2.getHours();
            minute = d2.getMinutes();
            second = d2.getSeconds();
        }
        SessionState.getInstance().response.setAnswer("现在是北京时间" + hour + "点" + minute + "分" + second + "秒");

        // 计算返回的时间与本地时间的差值
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        // Each field is subtracted on its own, with no carry. A parsed 14:05:09 against a local
        // 13:59:50 gives hour 1, minute -54 and seconds -41.
        dataresult.put("hour", hour - t.hour);
        dataresult.put("minute", minute - t.minute);
        dataresult.put("seconds", second - t.second);
        SessionState.getInstance().response.setTimeOffset(dataresult);

        SessionState.getInstance().code = 62101;
    }
}
