/*
 * Stand-in for the iFlytek MSC SDK's recognizer dialog (vendor jar and cloud service, not
 * available): a plain dialog; the cloud recognizer cannot be reached, so once shown it ends with
 * a network error (SpeechError 10114) through the listener.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.speech.SpeechError;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String params) {
        super(context);
    }

    public void setEngine(String engine, String params, String grammar) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onEnd(new SpeechError(10114, "network unavailable"));
        }
        dismiss();
    }
}
