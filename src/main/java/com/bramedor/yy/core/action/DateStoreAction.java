/*
 * Reads the date and time fields from the inherited settings, drops one trailing "|" from the
 * date, and stores both as a two-element array payload; for two specific action codes it also sets
 * the shared session code.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

/**
 * 处理日期的存储逻辑
 */
public class DateStoreAction extends BaseTask {
    private int actionCode;
    
    public DateStoreAction(int actionCode) {
        this.actionCode = actionCode;
    }
    
    @Override
    public void execute() {
        // 依次为日期和时间
        String[] ymd = new String[2];
        
        try {
            // 获取日期，去掉结尾的“|”
            String date = settings.getFieldValue("date");
            if (date != null && date.endsWith("|")) {
                ymd[0] = date.substring(0, date.length() - 1);
            } else {
                ymd[0] = date;
            }
            // 获取时间
            ymd[1] = settings.getFieldValue("time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 根据具体情况，设置code值
        if (actionCode == 14104) {
            SessionState.getInstance().code = 7004;
        } else if (actionCode == 14102) {
            SessionState.getInstance().code = 7002;
        }
        
        // Either slot may be null when a field is absent or the read threw. Action codes other
        // than the two checked above leave the session code unchanged.
        settings.setPayload(ymd);
    }
}
