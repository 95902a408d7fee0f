package com.bramedor.yy.sms;

import android.content.Context;

import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MultiMessageView;
import com.bramedor.yy.novel.ui.SingleMessageView;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;

/**
 * Builds the SMS cards of the main list.
 */
public class SmsPages {

    /**
     * One thread shows as a SingleMessageView, several as a MultiMessageView, none shows nothing.
     * The card is added to the list, or put in the place of replaced when that is given.
     */
    public static void showMessages(Context context, ArrayList sessions, BaseItem replaced) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }
        BaseItem page;
        if (sessions.size() == 1) {
            page = new SingleMessageView(context, (Session) sessions.get(0));
        } else {
            page = new MultiMessageView(context, sessions);
        }
        if (replaced == null) {
            ((MainActivity) context).addItem(page);
        } else {
            ((MainActivity) context).removeItem(page, replaced.index);
        }
    }

    /**
     * The compose card for a voice command, holding the command's text.
     */
    public static BaseItem createSendPage(Context context, String name, String number) {
        return SmsSender.createComposePage(context, name, number);
    }
}
