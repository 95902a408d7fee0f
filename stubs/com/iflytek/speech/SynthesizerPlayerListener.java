/*
 * Stand-in for the iFlytek MSC SDK's synthesis listener (vendor jar, not available).
 */
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

    void onBufferPercent(int percent, int percentCache, int textPos);

    void onEnd(SpeechError error);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayPercent(int percent, int percentCache, int textPos);

    void onPlayResumed();
}
