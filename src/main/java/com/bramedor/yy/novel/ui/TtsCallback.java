/*
 * Speech callbacks that drive MainActivity's playback state and speaker icons. onPlay records
 * timing and text length, pauses music when the play service reports shuffle, and starts the icon
 * animation. onIdle resumes music when the app is not ready and resets the previous and current
 * icons to the idle image. onError only logs.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

class TtsCallback implements SpeechCallback {
    final MainActivity activity;
    TtsCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPlay(String id, String str) {
        activity.ttsEndTime = System.currentTimeMillis();
        // Length falls back to 0 when no text was recorded. Example: lastTtsTime 1000 and a
        // current time of 1450 log a 450 ms gap.
        int length = (activity.lastTtsText!=null) ? activity.lastTtsText.length() : 0;
        LogUploader.recordTtsType(activity, activity.ttsEndTime-activity.lastTtsTime, length, str);
        // Once alarmShown is set true below, later onPlay calls skip this block, so they neither
        // collapse the session nor pause music again.
        if (activity.playService != null && activity.alarmShown == false) {
            try {
                if (activity.musicSession != null) {
                    activity.musicSession.collapse();
                }
                if (activity.playService.isShuffle()) {
                    Logger.debug("TTS", "stop music");
                    activity.alarmShown = true;
                    activity.pauseMusic();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity.ttsIconView != null) {
            Logger.debug("TTS", "set visible");
            activity.ttsIconView.setClickable(true);
            activity.ttsIconView.setVisibility(View.VISIBLE);
            // iconHeight serves as the playing image and iconWidth as the idle one; the animation
            // itself starts in the posted runnable.
            activity.ttsIconView.setImageResource(activity.iconHeight);
            activity.ttsIconView.post(new AnimationStartRunnable(this));
        }
    }

    @Override
    public void onIdle() {
        Logger.debug("TTS", "onEnd");
        
        if (!activity.isAppReady()) {
            activity.resumeMusic();
        }

        if(activity.previousTtsIconView != null) {
            activity.previousTtsIconView.setClickable(true);
            activity.previousTtsIconView.setVisibility(View.VISIBLE);
            if (activity.previousTtsIconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) activity.previousTtsIconView.getDrawable()).stop();
            }
            activity.previousTtsIconView.setImageResource(activity.iconWidth);
            // Clearing the field means the previous icon is reset only once.
            activity.previousTtsIconView = null;
        }
        if (activity.ttsIconView != null) {
            activity.ttsIconView.setClickable(true);
            activity.ttsIconView.setVisibility(View.VISIBLE);
            if (activity.ttsIconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) activity.ttsIconView.getDrawable()).stop();
            }
            activity.ttsIconView.setImageResource(activity.iconWidth);
        }
    }

    @Override
    public void onError(int type, String errorMessage, String xml) {
        LogUploader.recordTtsError(activity, type, errorMessage, xml);
    }
}
