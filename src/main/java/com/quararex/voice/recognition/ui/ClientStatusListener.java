/*
 * Turns numeric client status codes from the recognition pipeline into dialog updates, acting
 * directly on SndaAsrDialog's static UI and session state. Codes 0 and 1 end a failed run: 0
 * leaves the dialog open for a retry, and 1 shows the error and closes the dialog after 500 ms.
 * Code 2 stops recording and shows a waiting animation, 3 forwards the current results, and 4
 * forwards them and closes the dialog; other codes are ignored.
 */
package com.quararex.voice.recognition.ui;

import android.util.Log;
import android.view.View;

import com.quararex.voice.recognition.listener.ResultCodeListener;

final class ClientStatusListener
  implements ResultCodeListener
{
  /**
   * The instance is needed only for the non-static calls (sendError, updateState, dismiss,
   * handler, results); everything else goes through static fields.
   */
  final SndaAsrDialog dialog;

  ClientStatusListener(SndaAsrDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onStatus(int status)
  {
    // Status 5 is the only code kept out of the log, so unhandled codes are still logged.
    if (status != 5) {
      Log.w("debug", "onClientStatusChange in && status = " + status);
    }
    switch (status) {
      case 0:
        // Inside the test, busy is true, so negating it always leaves it false and marks the run
        // as over.
        if (SndaAsrDialog.busy) {
          SndaAsrDialog.busy = (!SndaAsrDialog.busy);
        }
        if (SndaAsrDialog.volumeView != null) {
          SndaAsrDialog.volumeView.setVisibility(View.GONE);
        }

        SndaAsrDialog.progressLayout.setVisibility(View.GONE);

        // The stop uses finish code 1 and is skipped if one was already requested; the reference
        // is cleared either way.
        if (SndaAsrDialog.mRecordThread != null) {
          if (!SndaAsrDialog.mRecordThread.isStopRequested()) {
            SndaAsrDialog.mRecordThread.requestStop(true, 1);
          }

          SndaAsrDialog.mRecordThread = null;
        }

        // Needs SndaAsrDialog.mSndaError to be set first, as RecognitionEventForwarder.onError
        // does; if it is null, getErrMsg throws NullPointerException.
        SndaAsrDialog.setHintText(SndaAsrDialog.mSndaError.getErrMsg());

        // The message goes to the hint line and the separate error text stays hidden; STATE_RETRY
        // then swaps the start button for the try-again button.
        SndaAsrDialog.showErrMsg(null, false);
        dialog.sendError(SndaAsrDialog.mSndaError);
        SndaAsrDialog.setAlertVisible(true);
        dialog.updateState(SndaAsrDialog.STATE_RETRY);
        break;
      case 1:
        if (SndaAsrDialog.busy) {
          SndaAsrDialog.busy = (!SndaAsrDialog.busy);
        }
        if (SndaAsrDialog.volumeView != null) {
          SndaAsrDialog.volumeView.setVisibility(View.GONE);
        }

        SndaAsrDialog.progressLayout.setVisibility(View.GONE);

        if (SndaAsrDialog.mRecordThread != null) {
          if (!SndaAsrDialog.mRecordThread.isStopRequested()) {
            SndaAsrDialog.mRecordThread.requestStop(true, 1);
          }

          SndaAsrDialog.mRecordThread = null;
        }

        SndaAsrDialog.setHintText("出错!");

        // Passing true also hides the progress layout and puts the message in the error view,
        // while the hint gets a generic error label.
        SndaAsrDialog.showErrMsg(SndaAsrDialog.mSndaError.getErrMsg(), true);
        dialog.sendError(SndaAsrDialog.mSndaError);
        SndaAsrDialog.setAlertVisible(true);
        dialog.updateState(SndaAsrDialog.STATE_ERROR);

        // Dismiss runs 500 ms later on the handler's thread, so the error view stays up until
        // then.
        dialog.handler.postDelayed(new Runnable()
        {
          public final void run() {
            dialog.dismiss();
          }
        }
        , 500L);

        break;
      case 2:
        if (SndaAsrDialog.busy) {
          SndaAsrDialog.busy = (!SndaAsrDialog.busy);
        }

        // Finish code 0 here, versus 1 in the error cases and -1 on completion.
        if ((SndaAsrDialog.mRecordThread != null) && 
          (SndaAsrDialog.mRecordThread != null)) {
          if (!SndaAsrDialog.mRecordThread.isStopRequested()) {
            SndaAsrDialog.mRecordThread.requestStop(true, 0);
          }

          SndaAsrDialog.mRecordThread = null;
        }

        SndaAsrDialog.setHintText("正在识别...");
        if (SndaAsrDialog.volumeView != null) {
          SndaAsrDialog.volumeView.setVisibility(View.GONE);
        }

        // STATE_ERROR disables the start button, loops the wait sound and leaves only the cancel
        // button visible.
        dialog.showProgressAnimation();
        dialog.updateState(SndaAsrDialog.STATE_ERROR);
        break;
      case 3:
        SndaAsrDialog.sendResult(dialog.results, dialog.hasResult);
        break;
      case 4:
        if (SndaAsrDialog.mRecordThread != null) {
          if (!SndaAsrDialog.mRecordThread.isStopRequested()) {
            SndaAsrDialog.mRecordThread.requestStop(true, -1);
          }

          SndaAsrDialog.mRecordThread = null;
        }

        SndaAsrDialog.setHintText("识别完毕");

        // Results are sent before dismiss because sendResult delivers only while the showing flag
        // is still true.
        SndaAsrDialog.sendResult(dialog.results, dialog.hasResult);
        dialog.dismiss();
        break;
      default:
        break;
    }
  }
}
