/*
 * Declares the callbacks a speech session can report through: readiness, start and end of speech,
 * raw audio buffers, level changes, partial and final results, errors and quiet exits.
 */
package com.evrovan.speech.listener;

import android.os.Bundle;

import java.util.List;

public interface OutsideCallListener {
    public void onBeginningOfSpeech();

    public void onBufferReceived(short[] buffer);

    public void onEndOfSpeech();

    public void onError(int errorCode);

    public void onPartResults(List partialResults);

    public void onQuitQuietly(int reason);

    public void onReadyForSpeech(Bundle params);

    public void onResults(List results);

    public void onRmsChanged(float rms);
}
