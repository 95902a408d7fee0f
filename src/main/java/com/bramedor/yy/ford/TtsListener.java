/*
 * Forwards TTS events to the service's current ttsCallback: onPlay calls onReply, onIdle calls
 * onRepeatOrReply and onError calls onDismiss. Unlike handler message 6, onIdle leaves ttsCallback
 * set.
 */
package com.bramedor.yy.ford;

import com.bramedor.yy.speech.tts.SpeechCallback;
import com.bramedor.yy.util.Logger;

class TtsListener implements SpeechCallback {

  final AppLinkService service;

  TtsListener(AppLinkService service) {
    this.service = service;
  }

  @Override
  public void onIdle() {
    Logger.debug("TTS", "onEnd");

    if (service.ttsCallback != null) {
      service.ttsCallback.onRepeatOrReply();
    }
  }

  @Override
  public void onError(int cmdCode, String errorCode, String errorDetail) {
    if (service.ttsCallback != null) {
      service.ttsCallback.onDismiss();
    }
  }

  @Override
  public void onPlay(String text, String texttype2) {
    Logger.debug("TTS", "onBegin");

    if (service.ttsCallback != null) {
      service.ttsCallback.onReply();
    }
  }

}
