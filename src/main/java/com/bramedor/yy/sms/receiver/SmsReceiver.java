/*
 * Dispatches broadcasts by action. An incoming SMS is parsed into an IncomingSms. A WAP push of
 * MMS type starts polling for the latest stored message. A sent-message result speaks a failure
 * notice through AppLinkService. A parsed message that passes the class, ignore and sender checks,
 * arrives while the phone is idle and finds an AppLinkService instance whose hmiLevel is not 3 is
 * wrapped in an SmsVoiceDialog and set as that service's interaction listener.
 */
package com.bramedor.yy.sms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.ChoiceCallback;
import com.bramedor.yy.ford.SmsVoiceDialog;
import com.bramedor.yy.sms.IncomingSms;
import com.bramedor.yy.util.Logger;

/**
 * 短信读取的广播接收器
 */

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Set from getResultCode on each broadcast, then replaced by the intent's result extra (0 when
     * it is absent) whenever the intent is non-null.
     */
    int lastResultCode;

    private void handleIncomingSms(Context context,
                                   IncomingSms incomingMessage) {
        // Passes messages that are not class 0 and not marked to ignore. It rejects only a message
        // whose sender name equals the platform unknown-name string and whose body is empty.
        if ((!incomingMessage.hasMessageClass() || incomingMessage.getMessageClass() != SmsMessage.MessageClass.CLASS_0)
                && !incomingMessage.shouldIgnore()
                && (!context.getString(android.R.string.unknownName).equals(
                incomingMessage.getSenderName()) || !"".equals(incomingMessage.getBody()))) {
            TelephonyManager phone = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // A message that arrives during a call or while ringing is dropped without any
            // handling.
            if (phone.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                Logger.verbose("sms", "from number:" + incomingMessage.getNumber());
                Logger.verbose("sms", "from person:" + incomingMessage.getSenderName());
                Logger.verbose("sms", "body:" + incomingMessage.getBody());
                Logger.verbose("sms", "type:" + incomingMessage.getType());
                Logger.verbose("sms", "type:" + incomingMessage.getMessageType());

                if (AppLinkService.getInstance() == null) {
                    return;
                }

                if (AppLinkService.hmiLevel == 3) {
                    return;
                }

                // Looks the sender up by number so the dialog knows whether the sender is a saved
                // contact.
                incomingMessage.setKnownContact(isKnownContact(context,
                        incomingMessage.getNumber()));
                SmsVoiceDialog dialog = new SmsVoiceDialog(incomingMessage);
                AppLinkService.getInstance().setInteractionListener(dialog);
                return;
            }
        }
    }

    /**
     * Reads the broadcast's own result code, not the result extra. Only the four listed errors
     * speak the failure notice. Success and other codes do nothing.
     */
    private void handleSendResult(Intent intent) {
        switch (getResultCode()) {
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                if (AppLinkService.getInstance() != null) {
                    AppLinkService.getInstance().speak("当前服务不可用，短信发送失败。", (ChoiceCallback) null);
                }
                break;
        }
    }

    private void handleSmsReceived(Intent intent, Context context) {
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        // A null array ends handling without building an IncomingSms.
        SmsMessage[] msgs = SmsIntentReader.getMessagesFromIntent(intent);
        if (msgs == null)
            return;
        else {
            // The current time is passed in as the receipt time.
            IncomingSms incomingMessage = new IncomingSms(context, msgs,
                    System.currentTimeMillis());
            handleIncomingSms(context, incomingMessage);
            return;
        }
    }

    private boolean isKnownContact(Context mContext, String address) {
        Contact contact = ContactSync.findContactByPhone(mContext.getContentResolver(), address, false);
        return contact != null;
    }

    private void handleWapPush(Intent intent, Context context) {
        IncomingSms incomingMessage;
        int retries = 0;
        // poll up to 8 times, one second apart, until the message is available
        do {
            incomingMessage = SmsIntentReader.readLatestMessage(context);
            if (incomingMessage != null) {
                handleIncomingSms(context, incomingMessage);
                return;
            }
            retries++;
            // Each wait sleeps on the thread that called onReceive, so eight misses hold it for
            // about eight seconds. An interrupt only cuts the current wait short.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        } while (retries < 8);
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        lastResultCode = getResultCode();

        System.out.println("Sms Receiver");

        if (intent != null) {
            lastResultCode = intent.getIntExtra("result", 0);

            String action = intent.getAction();
            String type = intent.getType();

            Logger.verbose("dev_user", "receive action:" + action);

            // SMS_RECEIVED, WAP_PUSH_RECEIVED with the MMS type, and the MESSAGE_SENT action each
            // go to their own handler, and any other action is ignored.
            if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
                handleSmsReceived(intent, mContext);
            } else if (Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION
                    .equals(action)
                    && "application/vnd.wap.mms-message".equals(type)) {
                handleWapPush(intent, mContext);
            } else if ("com.android.mms.transaction.MESSAGE_SENT"
                    .equals(action)) {
                handleSendResult(intent);
            }
        }
    }

}
