/*
 * Common base for the speech engines; subclasses report playback events through the callback given
 * to setCallback, which is null until then.
 */
package com.bramedor.yy.speech.tts;

public abstract class SpeechEngine {
    protected SpeechCallback callback;
    
    public abstract void stop();

    public void setCallback(SpeechCallback callback) {
        this.callback = callback;
    }

    public abstract void speak(String text);

    public abstract void release();

    public abstract boolean isSpeaking();

    public abstract void resume();
}
