/*
 * Stand-in for the iFlytek MSC SDK's cloud synthesizer (vendor jar and service, not available):
 * playText speaks the text in the stand-in speech form (standin.StandInSpeech) through an
 * AudioTrack (16 kHz mono 16-bit) on its own thread, reporting onPlayBegin and onEnd on the main
 * thread; cancel stops it, and an empty text ends at once with an error.
 */
package com.iflytek.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import standin.StandInSpeech;

public class SynthesizerPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile AudioTrack track;
    private float volume = 1.0f;

    private SynthesizerPlayer() {
    }

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer();
    }

    public void setVoiceName(String name) {
    }

    /** 0..100. */
    public void setVolume(int volume) {
        this.volume = volume / 100f;
        AudioTrack t = track;
        if (t != null) {
            t.setVolume(this.volume);
        }
    }

    public void playText(final String text, String params, final SynthesizerPlayerListener listener) {
        cancelled = false;
        if (text == null || text.length() == 0) {
            main.post(new Runnable() {
                public void run() {
                    listener.onEnd(new SpeechError(20009, "empty text"));
                }
            });
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                byte[] pcm = StandInSpeech.encodePcm16le(text);
                AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STREAM);
                track = t;
                t.setVolume(volume);
                main.post(new Runnable() {
                    public void run() {
                        listener.onPlayBegin();
                    }
                });
                t.play();
                int off = 0;
                while (off < pcm.length && !cancelled) {
                    int n = t.write(pcm, off, Math.min(3200, pcm.length - off));
                    if (n <= 0) {
                        break;
                    }
                    off += n;
                }
                t.stop();
                t.release();
                track = null;
                if (!cancelled) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onEnd(null);
                        }
                    });
                }
            }
        }).start();
    }

    public void pause() {
        AudioTrack t = track;
        if (t != null) {
            try {
                t.pause();
            } catch (IllegalStateException e) {
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
