/*
 * Handles messages from the SMS observer: each message's obj must be an IncomingSms, which is
 * tagged with whether its sender matches a contact and wrapped in an SmsVoiceDialog that becomes
 * the service's interaction listener, cancelling any previous one.
 */
package com.bramedor.yy.ford;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.sms.IncomingSms;
import com.bramedor.yy.util.Logger;

class SmsMessageHandler extends Handler {
    final AppLinkService service;

    SmsMessageHandler(AppLinkService service) {
        super();
        this.service = service;
    }

    boolean hasContact(Context context, String phone) {
        return ContactSync.findContactByPhone(context.getContentResolver(), phone, false) != null;
    }

    @Override
    public void handleMessage(Message msg) {
        IncomingSms sms = (IncomingSms) msg.obj;
        boolean hasContact = hasContact(service.getApplicationContext(), sms.getAddress());
        sms.setHasContact(hasContact);
        SmsVoiceDialog sd = new SmsVoiceDialog(sms);
        // Uses the static instance rather than the stored service field.
        AppLinkService.getInstance().setInteractionListener(sd);
        Logger.verbose("SMSObserver", "handleMessage msg address:" + sms.getAddress()
                + "\n" + "getBody:" + sms.getBody() + "\n" + "getPerson:"
                + sms.getPerson());
    }

}
