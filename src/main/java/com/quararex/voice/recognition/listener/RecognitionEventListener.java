/*
 * Callbacks a recognizer can invoke with volume changes, result messages optionally flagged as
 * last, and errors.
 */
package com.quararex.voice.recognition.listener;

import android.os.Message;

import com.quararex.function.SndaError;

public interface RecognitionEventListener {

	public void onVolumeChanged(float volume);

	public void onMessageWithFlag(Message UserRecogRet, boolean bLastRet);
	public void onMessage(Message UserRecogRet);
	public void onError(SndaError error);
}
