/*
 * Stand-in for the iFlytek MSC SDK's recognizer dialog listener (vendor jar, not available).
 */
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

    void onResults(ArrayList results, boolean isLast);

    void onEnd(SpeechError error);
}
