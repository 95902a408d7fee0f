/*
 * Callbacks for result batches with a last flag, the end with an SndaError, and ASR timeouts.
 */
package com.quararex.voice.recognition.listener;

import com.quararex.function.SndaError;

import java.util.ArrayList;

public interface SndaAsrListener{
	public void onResults(ArrayList recognitionResults, boolean isLast);
	public void onEnd(SndaError error);
	public void onAsrTimeOut(int requestState,String recogResult);
}
