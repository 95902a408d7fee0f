package com.bramedor.yy.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.bramedor.yy.sms.receiver.SmsIntentReader;

/**
 * Watches the SMS provider and hands each newly arrived unread message to the handler
 * (Message.obj is the IncomingSms).
 */
public class SmsObserver extends ContentObserver {
    private final Handler handler;
    private final Context context;
    private long lastDate;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        IncomingSms sms = SmsIntentReader.readLatestMessage(context);
        // The provider changes several times per message (insert, read flag); each message is
        // passed on once.
        if (sms != null && sms.getSortKey() != lastDate) {
            lastDate = sms.getSortKey();
            handler.obtainMessage(0, sms).sendToTarget();
        }
    }
}
