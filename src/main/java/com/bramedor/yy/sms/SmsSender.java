package com.bramedor.yy.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.ComposePage;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.sms.receiver.SmsReceiver;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one SMS through SmsManager, and opens the compose card (ComposePage) in the main list.
 * A compose card starts with the session's text (SessionState.text), the text a voice command or
 * a forward put there.
 */
public class SmsSender {

    /** Broadcast after each part is sent; SmsReceiver announces failures. */
    public static final String ACTION_SENT = "com.android.mms.transaction.MESSAGE_SENT";

    private final Context context;
    private final String number;
    private final String text;
    private final String name;

    public SmsSender(Context context, String number, String text, String name) {
        this.context = context;
        this.number = number;
        this.text = text;
        this.name = name;
    }

    /**
     * Sends the text in as many parts as it needs and records it in the sent box.
     */
    public void send() throws NoSimException, EmptySmsException {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            throw new NoSimException();
        }
        if (text == null || text.trim().length() == 0) {
            throw new EmptySmsException();
        }
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
        ArrayList<String> parts = smsManager.divideMessage(text);
        Intent sent = new Intent(ACTION_SENT);
        sent.setClass(context, SmsReceiver.class);
        PendingIntent sentPI = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), sent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        for (int i = 0; i < parts.size(); i++) {
            sentIntents.add(sentPI);
        }
        smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
        Logger.debug("sms", "sent to " + name + " " + number);

        SmsMessage2 record = new SmsMessage2(0, number, null, text, System.currentTimeMillis(), 2);
        record.setRead(1);
        SmsUtils.insertSms(context, record);
    }

    /**
     * A compose card for the name and number, not yet shown.
     */
    public static BaseItem createComposePage(Context context, String name, String number) {
        Map params = new HashMap();
        params.put("name", name);
        params.put("number", number);
        ComposePage page = new ComposePage(context, params);
        page.setInitialText(SessionState.getInstance().text);
        return page;
    }

    /**
     * Puts a compose card in the place of the given card.
     */
    public static ComposePage showComposePage(Context context, String name, String number, BaseItem replaced) {
        ComposePage page = (ComposePage) createComposePage(context, name, number);
        ((MainActivity) context).removeItem(page, replaced.index);
        return page;
    }

    public static BaseItem openCompose(Context context, String name, String number, BaseItem replaced) {
        return showComposePage(context, name, number, replaced);
    }

    /**
     * Shows the contact's SMS threads in the place of the given card.
     */
    public static void sendToContact(Context context, Contact contact, BaseItem replaced) {
        List sessions = SmsUtils.loadConversationsForContact(context, contact);
        SmsPages.showMessages(context, new ArrayList(sessions), replaced);
    }
}
