package com.bramedor.yy.sms.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.bramedor.yy.sms.IncomingSms;
import com.bramedor.yy.sms.SmsUtils;

/**
 * Reads received messages from an SMS_RECEIVED intent or from the SMS provider.
 */
public class SmsIntentReader {

    /** How far back readLatestMessage looks for a message that has just arrived. */
    static final long RECENT_MS = 60 * 1000L;

    /**
     * The message parts carried by the intent, or null when it holds none.
     */
    public static SmsMessage[] getMessagesFromIntent(Intent intent) {
        SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (msgs == null || msgs.length == 0 || msgs[0] == null) {
            return null;
        }
        return msgs;
    }

    /**
     * The newest unread received message of the last minute, or null.
     */
    public static IncomingSms readLatestMessage(Context context) {
        Cursor c = context.getContentResolver().query(SmsUtils.SMS_URI,
                new String[]{"address", "person", "body", "date", "type"},
                "type = 1 AND read = 0 AND date >= ?",
                new String[]{String.valueOf(System.currentTimeMillis() - RECENT_MS)}, "date desc");
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new IncomingSms(context, c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getInt(4));
        } finally {
            c.close();
        }
    }
}
