/*
 * Thread that sends a single speaking request, flagged as voice, with an empty input string. It
 * sends through RooterClient, then passes the response to MessageManager to schedule a recall
 * timer. Any exception from sending or scheduling is dropped without a trace.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.message.MessageManager;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.DeviceInfo;

class SendRequestThread extends Thread {

    final MainActivity activity;

    SendRequestThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String inputString = "";
        SpeechRequest request = new SpeechRequest(MainActivity.getDeviceId(activity), 1, 0);
        request.setInputString(inputString);
        request.setQueryType(MainController.STATE_SPEAKING);
        request.setIsVoice(1);
        request.setEid(DeviceInfo.getChannelId(activity));
        // Joins deviceId with the current time in milliseconds, so two sends from one device get
        // different ids whenever their milliseconds differ.
        request.setRequestId(MainActivity.deviceId + "_" + System.currentTimeMillis());
        try {
            Json2Response result = RooterClient.send(request);
            MessageManager.scheduleRecallTimer(result, activity);
            System.out.print("test");
        } catch (Exception e) {
        }
    }

}
