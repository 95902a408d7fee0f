/*
 * Runs an SMS voice-menu dialog in two modes. For an incoming message it asks whether to read it,
 * reads it aloud, then offers replay, reply, call or cancel. For an outgoing message it confirms
 * the recipient, confirms or dictates the text, and sends it. step records which menu is showing,
 * and handleChoice interprets each selected index by step. Dictation starts in startListening;
 * SpeechResultHandler returns text to onVoiceResult or restarts listening through listenAgain.
 */
package com.bramedor.yy.ford;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.sms.EmptySmsException;
import com.bramedor.yy.sms.IncomingSms;
import com.bramedor.yy.sms.NoSimException;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SmsVoiceDialog extends BaseChoiceItem implements ChoiceResultListener {
    // 1 确认联系人, 2 确认短信内容, 3 输入短信内容, 4 朗读后选择, 5 确认是否朗读
    private int step = 0;

    private String phoneNumber;
    private String contactName;
    private String smsContent = null;

    // 显示短信内容给车机
    private String[] promptText = new String[1];

    /**
     * Package-visible so ReadOptionsCallback can mark it read. It stays null in outgoing mode.
     */
    IncomingSms incomingSms = null;

    RecognizerListener speechListener = new SpeechResultHandler(this);

    /**
     * Incoming mode copies the sender and number from the message, then shows the read-aloud menu
     * at step 5.
     */
    public SmsVoiceDialog(IncomingSms sms) {
        incomingSms = sms;
        this.contactName = sms.getSender();
        this.phoneNumber = sms.getPhoneNumber();
        promptIncoming();
    }

    public SmsVoiceDialog(String contactName, String phoneNumber, String content) {
        // Strips ASCII spaces and "+86" but not full-width spaces. A null number passes through
        // unchanged.
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("+86", "");
        }
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;

        this.smsContent = content;
        // The content may be null or empty; step 1 decides later whether to confirm it or dictate
        // new text.
        askSendPermission();
    }

    /**
     * The option order defines the step 2 indexes: 0 send, 1 say again, 2 cancel.
     */
    private void showSendOptions(String title, String message) {
        step = 2;
        List<String> options = new ArrayList<String>();
        options.add("确认");
        options.add("重说");
        options.add("取消");

        this.setChoicesWithTitle(title, message, options, this);
    }

    private void startListening(String title, String subtitle, String message) {
        // A fresh one-count latch is installed before each speech request, and
        // SpeechResultHandler.onResult waits on it.
        AppLinkService
                .getInstance()
                .setLatch(new CountDownLatch(1));
        AppLinkService.getInstance().sendSpeechMessage(title, subtitle, message,
                speechListener);
    }

    private void handleChoice(int index) {
        switch (step) {
            // 确认发送短信?
            case 1:
                // Index 0 ("是") goes straight to confirmation when text is preset, otherwise it
                // clears the text and dictates. Index 1 cancels.
                if (index == 0) {
                    if (!StringUtils.isEmpty(this.smsContent)) {
                        FordLogger.getInstance().log("STEP_CONFIRM_NAME 联系人确认，确认短信内容");
                        showSendOptions("是否确认发送短信",
                                "请您确认短信内容 \"" + this.smsContent + "\"");
                    } else {
                        FordLogger.getInstance().log("STEP_CONFIRM_NAME 联系人确认，输入短信内容");
                        clearAndListen();
                    }
                } else if (index == 1) {
                    FordLogger.getInstance().log("STEP_CONFIRM_NAME 联系人取消");
                    cancelRequest();
                }
                break;

            // 确认发送此消息?
            case 2:
                if (index == 0) {
                    FordLogger.getInstance().log("STEP_CONFIRM_CONTENT 短信内容确认,发送");
                    // Success is spoken only if sendSms returns. A missing SIM gets its own
                    // message; any other failure, EmptySmsException included, gets the generic
                    // one.
                    try {
                        sendSms();
                        speakWithCallback(new String("短信已发送"), null);
                    } catch (NoSimException sime) {
                        speakWithCallback(new String("未检测到SIM卡，短信发送失败。"),
                                null);
                        FordLogger.getInstance().log("STEP_CONFIRM_CONTENT 发送",
                                sime);
                    } catch (Exception e) {
                        speakWithCallback(new String("短信发送失败。"), null);
                        FordLogger.getInstance().log("STEP_CONFIRM_CONTENT 发送", e);
                    }
                } else if (index == 1) { // 重说?
                    FordLogger.getInstance().log("STEP_CONFIRM_CONTENT 短信内容确认,重说");
                    listenAgain();
                } else if (index == 2) { // 取消?
                    FordLogger.getInstance().log("STEP_CONFIRM_CONTENT 短信内容确认,取消");
                    cancelRequest();
                }
                break;

            // step 4 is set by readSmsAloud, and its indexes follow the menu that
            // ReadOptionsCallback builds.
            case 4:
                if (index == 0) {
                    FordLogger.getInstance().log("STEP_READING 重听");
                    readSmsAloud();
                } else if (index == 1) {
                    FordLogger.getInstance().log("STEP_READING 回复");
                    listenAgain();
                } else if (index == 2) {
                    callContact();
                    FordLogger.getInstance().log("STEP_READING 呼叫");
                } else if (index == 3) {
                    FordLogger.getInstance().log("STEP_READING 取消");
                    cancelRequest();
                }
                break;
            case 5:
                // "是" reads the message only when hmiLevel is not 3. Otherwise nothing happens and
                // step stays 5.
                if (index == 0 && AppLinkService.hmiLevel != 3) {
                    FordLogger.getInstance().log("STEP_CONFIRM_READ 开始读短信");
                    readSmsAloud();
                } else if (index == 1) {
                    FordLogger.getInstance().log("STEP_CONFIRM_READ 取消读短信");
                    cancelRequest();
                }
                break;
        }
    }

    private void promptIncoming() {
        // Without a service instance no menu is shown and step stays 0.
        if (null != AppLinkService.getInstance()) {
            String title;
            String question;
            // Both branches set step 5 and the same title; only the logged text and the spoken
            // question differ.
            if (incomingSms.isFromContact()) {
                step = 5;
                title = incomingSms.getSender() + "来信，是否朗读?";
                FordLogger.getInstance().log("来自通讯录短信，" + title);
                question = "有来自"
                        + incomingSms.getSender()
                        + "的短信，请确认是否播报";
            } else {
                step = 5;
                title = incomingSms.getSender() + "来信，是否朗读?";
                FordLogger.getInstance().log("来自陌生号码，" + title);
                question = incomingSms.getSender() + "发来短信，请确认是否播报?";

            }

            // Index 0 is yes and 1 is no, as case 5 expects.
            List<String> options = new ArrayList<String>();
            options.add("是");
            options.add("否");
            this.setChoicesWithTitle(title, question, options, this);

            FordLogger.getInstance().log("item oncreate hersaid:" + question);
        }
    }


    /**
     * step is set before speaking so that selections from the menu the callback shows are routed
     * to case 4.
     */
    private void readSmsAloud() {
        step = 4;
        // Read out the message
        String choiceSpeech = incomingSms.getSender() + "说"
                + incomingSms.getBody() + ",请选择重听、回复或呼叫";

        AppLinkService
                .getInstance()
                .speak(choiceSpeech, new ReadOptionsCallback(this));
    }


    /**
     * Step 1 yes/no menu; the same title is used as both title and prompt.
     */
    private void askSendPermission() {

        String title = "是否给" + contactName + "发短信?";
        FordLogger.getInstance().log("confirm " + title);

        // Create options.
        step = 1;

        List<String> options = new ArrayList<String>();
        options.add("是");
        options.add("否");
        this.setChoicesWithTitle(title, title, options, this);

    }

    /**
     * Used when no text was preset. It clears smsContent before dictation and then enters step 3.
     */
    private void clearAndListen() {
        smsContent = "";
        startListening("请说话", "短信内容", "请说话");
        step = 3;
    }

    /**
     * Re-enters dictation at step 3 without clearing the current text. The step 2 and step 4 menus
     * call it, and so does SpeechResultHandler on errors or unusable results. handleChoice has no
     * case for step 3, so menu selections are ignored while in it.
     */
    final void listenAgain() {
        startListening("请说话", "短信内容", "请说话");
        step = 3;
    }

    private void cancelRequest() {
        speakWithCallback("您的请求已取消", null);
        finish();
    }

    // Does the necessary checking and then sends the SMS.
    private void sendSms() throws NoSimException, EmptySmsException {
        // Confirm there is a valid SIM
        TelephonyManager manager = (TelephonyManager) AppLinkService.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_ABSENT is rejected; any other SIM state proceeds to send.
        if (manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
            throw new NoSimException();

        // Check the message
        if (smsContent == null)
            throw new EmptySmsException();

        // Divide into message parts
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
        // divideMessage splits text longer than one SMS into parts. An empty part list is treated
        // as empty content.
        ArrayList<String> messageArray = smsManager.divideMessage(smsContent);
        if (messageArray.size() == 0)
            throw new EmptySmsException();

        // Broadcast when each part has been sent
        Intent sentIntent = new Intent("com.android.mms.transaction.MESSAGE_SENT");
        // The request code is the current time in milliseconds cast to int. The same PendingIntent
        // is added once per part so that the list size matches the part count. No delivery intents
        // are passed.
        PendingIntent sentPI = PendingIntent.getBroadcast(
                AppLinkService.getInstance(),
                (int) System.currentTimeMillis(), sentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
        for (int i = 0; i < messageArray.size(); i++) {
            sentIntents.add(sentPI);
        }

        // Send the SMS
        smsManager.sendMultipartTextMessage(phoneNumber, null, messageArray,
                sentIntents, null);

        FordLogger.getInstance().log("send sms phoneNumber:" + phoneNumber + " message:"
                + messageArray);
    }

    /**
     * Uses the incoming message's number, so it only works in incoming mode, where incomingSms is
     * set.
     */
    private void callContact() {
        PhoneDialer.dialNumber(AppLinkService.getInstance(),
                incomingSms.getPhoneNumber());
    }

    /**
     * Empty results are ignored here without restarting listening. Non-empty text replaces
     * smsContent, is shown under the prompt, and moves the dialog to step 2 confirmation.
     */
    protected void onVoiceResult(String words) {
        FordLogger.getInstance().log("voice result:" + words);

        if (!StringUtils.isEmpty(words)) {
            this.smsContent = words;
            promptText[0] = "请说话" + "\n" + words;
            showWords(promptText);

            showSendOptions("是否确认发送短信",
                    "请您确认短信内容 " + this.smsContent);

        }
    }

    @Override
    public void onChoiceSelected(int index) {
        handleChoice(index);
    }
}
