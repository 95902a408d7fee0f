/*
 * Adapts pipeline callbacks to the dialog: volume levels and pipeline messages are reposted as
 * Message objects to the dialog's handler. Errors are stored in SndaAsrDialog.mSndaError; type 2
 * goes straight to the app listener's onEnd, and any other type is posted with the type as the
 * message code.
 */
package com.quararex.voice.recognition.ui;

import android.os.Message;
import android.util.Log;

import com.quararex.function.SndaError;
import com.quararex.voice.recognition.listener.RecognitionEventListener;

final class RecognitionEventForwarder
  implements RecognitionEventListener
{
  private SndaAsrDialog dialog;

  RecognitionEventForwarder(SndaAsrDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onVolumeChanged(float volume)
  {
    Message.obtain(this.dialog.handler, 5, Float.valueOf(volume)).sendToTarget();
  }

  @Override
  public final void onMessage(Message msg) {
    Message.obtain(this.dialog.handler, msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
    // The app listener also receives arg1 and obj, so obj must be a String or null here.
    SndaAsrDialog.mListener.onAsrTimeOut(msg.arg1, (String)msg.obj);
  }

  @Override
  public final void onMessageWithFlag(Message msg, boolean hasResult) {
    // The flag is stored before posting, so code handling the message reads the new value.
    this.dialog.hasResult = hasResult;
    Message.obtain(this.dialog.handler, msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
  }

  @Override
  public final void onError(SndaError error)
  {
    SndaAsrDialog.mSndaError = error;
    Log.w("DEBUG", "errtype = " + SndaAsrDialog.mSndaError.getErrType());
    if (SndaAsrDialog.mSndaError.getErrType() == 2) {
      SndaAsrDialog.mListener.onEnd(error);
    }
    else
      Message.obtain(this.dialog.handler, error.getErrType()).sendToTarget();
  }
}
