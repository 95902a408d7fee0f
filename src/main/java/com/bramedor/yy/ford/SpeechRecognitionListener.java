/*
 * Turns recognizer events for AppLinkService into UI updates, log uploads and main-handler
 * messages. onStart stops the recognizer and ends audio pass-through. onError posts message 18 or
 * 8, whose handler cases speak the matching prompt. onResult waits on the service's latch, then
 * passes the text cleaned by stripPrefix to mainActivity.handleRecognitionResult. onStop records
 * the session start time.
 */
package com.bramedor.yy.ford;

import android.os.Message;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.speech.RecognizerListener;
import com.bramedor.yy.util.Logger;

class SpeechRecognitionListener implements RecognizerListener {

  final AppLinkService service;

  SpeechRecognitionListener(AppLinkService service) {
    this.service = service;
  }

  @Override
  public void onStart() {
    Logger.error("AppLinkService", "time out");
    service.showTwoLines("处理中...", "");
    service.speechRecognizer.stop();
    service.endAudioPassThru();
  }

  @Override
  public void onError(int errorCode, String msg, String msg2, long costTime) {

    Logger.debug("AppLinkService", "on err " + errorCode);
    Logger.error("AppLinkService", "onError");
    SessionState.getInstance().putParam("cost_asr", String.valueOf(costTime));
    LogUploader.recordRecognizeError(
        service,
        errorCode,
        msg,
        msg2, "main", costTime);
    LogUploader.recordAsrResult(service, msg2, "m", "", Integer
        .toString(errorCode));
    // Resets the listening flag and voice views before choosing a follow-up message.
    service.mainActivity.listening = false;
    service.mainActivity.showVoiceProgress(false);
    service.mainActivity.resetVoiceView();

    // Codes 0, 6 and 7 post 18. Every other code, including 1, posts 8, the failure case that
    // counts recognizeCount.
    if (errorCode == 0
        || errorCode == 6
        || errorCode == 7) {
      Message message = service.mainHandler.obtainMessage();
      message.what = 18;
      service.mainHandler.sendMessage(message);
    } else if (errorCode == 1) {
      Message message = service.mainHandler.obtainMessage();
      message.what = 8;
      service.mainHandler.sendMessage(message);
    } else {
      service.mainHandler.obtainMessage(8)
          .sendToTarget();
    }

  }

  @Override
  public void onVolumeChanged(int status, boolean start) {

  }

  @Override
  public void onPartialResult(String text) {

    Logger.error("AppLinkService", "onCancel");

    LogUploader.recordRecognizeSuccess(service.mainActivity, text);
    service.mainActivity.resetVoiceView();
    service.mainActivity.showVoiceProgress(false);
  }

  @Override
  public void onResult(String text, String text2, long costTime) {

    Logger.error("AppLinkService", "onEnd2");
    Logger.error("AppLinkService", "on result " + text);

    try {
      // Blocks until the latch counts down, so latch must be non-null. An interrupt is printed and
      // processing continues.
      service.latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The result is used only while pass-through is active and text is non-null and survives
    // stripPrefix; every other path posts message 8.
    if (service.audioPassThruActive) {
      service.mainActivity.listening = false;
      service.mainActivity.showVoiceProgress(false);
      if (text != null) {
        String question = service.stripPrefix(text);
        if (question == null) {
          Message message = service.mainHandler.obtainMessage();
          message.what = 8;
          service.mainHandler.sendMessage(message);
        } else {
          // cost_asr is recorded here only for accepted results, as onError does for failures.
          SessionState.getInstance().putParam("cost_asr",
              String.valueOf(costTime));

          LogUploader.recordRecognizeResult(
              service.mainActivity,
              question,
              text2, "main", costTime);
          service.mainActivity.handleRecognitionResult(question, text2);
        }
      } else {
        Message message = service.mainHandler.obtainMessage();
        message.what = 8;
        service.mainHandler.sendMessage(message);
      }
    } else {
      Message message = service.mainHandler.obtainMessage();
      message.what = 8;
      service.mainHandler.sendMessage(message);
    }
  }

  @Override
  public void onStop() {
    Logger.debug("Yzs", "onLoading");
    Logger.error("AppLinkService", "onLoading");
    SessionState.getInstance().startTime = System.currentTimeMillis();
  }

  @Override
  public void onCancel() {
    if (service.mainActivity != null)
      service.mainActivity.cancelRecognition();
  }

}
