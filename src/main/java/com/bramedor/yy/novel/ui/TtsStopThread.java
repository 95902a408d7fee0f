/*
 * Stops the TTS player on its own thread and logs how many milliseconds stop took, keeping that
 * call off the caller's thread.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.util.Logger;

class TtsStopThread extends Thread {
    final MainActivity activity;
    TtsStopThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        long start = System.currentTimeMillis();
        activity.ttsPlayer.stop();
        long end = System.currentTimeMillis();
        Logger.debug("time", "tts stop " + (end - start));
    }
}
