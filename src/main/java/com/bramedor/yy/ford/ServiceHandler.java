/*
 * Runs AppLinkService events on this handler's thread, choosing the action by msg.what. The events
 * cover screen lock, hardware buttons, audio chunks, recognition start, stop and failure, choice
 * resend and send, and network changes. Listeners such as SpeechRecognitionListener and
 * NetworkChangeReceiver post these codes. The cases call back into the service and keep shared
 * state there, such as speechState, recognizeCount and wakeLock.
 */
package com.bramedor.yy.ford;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.speech.RecognizerListener;

class ServiceHandler extends Handler {
  final AppLinkService service;

  ServiceHandler(AppLinkService service) {
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    // Runs for every code, including unknown ones that fall to default.
    service.cancelTimeout();
    switch (msg.what) {

    // lock screen: keep the screen on and disable the keyguard
    case 1: {
      com.bramedor.yy.util.Logger.info("AppLinkService",
          "lock screen " + service.mainActivity);
      PowerManager pManager = (PowerManager) service
          .getSystemService(Context.POWER_SERVICE);
      // A new wake lock is created on each lock message, releasing any earlier one still held
      // before replacing the reference.
      if (service.wakeLock != null && service.wakeLock.isHeld()) {
        service.wakeLock.release();
      }
      service.wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
          | PowerManager.ON_AFTER_RELEASE, "MyActivity");
      service.wakeLock.acquire();
      AlarmHelper.disableKeyguard(service);
      if (service.mainActivity != null) {
        service.mainActivity.onLockScreen();
      }
    }
      break;
    // unlock screen: release the wake lock and restore the keyguard
    case 2:
      // Any exception from releasing is printed and ignored, so the keyguard is still restored.
      try {
        if (service.wakeLock != null)
          service.wakeLock.release();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      AlarmHelper.restoreKeyguard();
      if (service.mainActivity != null) {
        service.mainActivity.onUnlockScreen();
      }
      break;
    // hardware button pressed
    case 3: {
      com.a.a.e.c.a.e keyCode = (com.a.a.e.c.a.e) msg.obj;
      if (keyCode != null) {
        // OK stops TTS if it is speaking. Otherwise it starts listening, but only when there is no
        // latch or the latch has counted down to zero.
        if (com.a.a.e.c.a.e.OK.name().equals(keyCode.name())) {
          if (service.ttsPlayer.isSpeaking()) {
            service.stopTtsPlay();
          } else if (service.latch == null || service.latch.getCount() == 0) {
            service.startRecognizer("请说话", null, "请说话", true);
          }
        } else if (AppLinkService.buttonCodes.keySet().contains(keyCode.name())
            && service.interactionListener != null) {
          service.interactionListener.handleAction(((Integer) AppLinkService.buttonCodes
              .get(keyCode.name())).intValue());
        }
      }
    }
      break;
    // audio chunk received
    case 4:
      byte[] voice = (byte[]) msg.obj;
      // Each chunk is dispatched with the current speechState, which then increments; the chunk is
      // kept for the final dispatch in case 11.
      service.dispatchAudio(voice, service.speechState);
      service.audioData = voice;
      service.speechState++;
      break;
    case 6: {
      com.bramedor.yy.util.Logger.error("AppLinkService", "ON_SPEAK_END");
      // The callback fires once and is cleared, so a later end event does not repeat it.
      if (service.ttsCallback != null) {
        service.ttsCallback.onRepeatOrReply();
        service.ttsCallback = null;
      }
    }
      break;
    // start speech recognition
    case 7:
      if (msg.obj != null) {
        // Expects four elements in order: prompt, help text, display text and a
        // RecognizerListener.
        Object[] params = (Object[]) msg.obj;
        String prompt = (String) params[0];
        String helpText = (String) params[1];
        String displayText = (String) params[2];
        RecognizerListener listener = (RecognizerListener) params[3];
        service.startSpeechRecognition(prompt, helpText, displayText, listener);
      }
      break;
    // recognition failed
    case 8: {
      // When offline, it announces the limited mode and returns without counting the failure.
      if (!AppLinkService.autoStart) {
        service.speak("断网了，小助手只支持给联系打电话，来信播报。");
        service.showTwoLines("断网了", "只能打电话");
        break;
      }
      service.recognizeCount++;
      service.greetUser();
      // The first failure (count 1) retries through RetryCallback; later failures only apologize,
      // since recognizeCount is not reset here.
      if (service.recognizeCount > 1) {
        service.speak("抱歉，未能识别。");
      } else {
        service.speak("抱歉，没听清，请再说一遍", new RetryCallback(this));
      }
    }
      break;
    // speak the given text
    case 9: {
      if (msg.obj != null) {
        String question = (String) msg.obj;
        service.speak(question, null);
      }
    }
      break;
    // auto listening
    case 10: {
      service.startRecognizer("请说话", null, "请说话", true);
    }
      break;
    case 11:
      com.bramedor.yy.util.Logger.error("AppLinkService", "ON_SPEECH_STOP");
      service.speechRecognizer.stop();
      // Makes speechState negative (5 becomes -5; zero or negative stays as is) and re-sends the
      // last chunk with it.
      service.speechState = (service.speechState > 0) ? -service.speechState
          : service.speechState;
      service.dispatchAudio(service.audioData, service.speechState);
      break;
    case 13:
      if (service.interactionListener != null)
        service.interactionListener.resend();
      break;
    case 14:
      if (service.interactionListener != null)
        service.interactionListener.sendChoiceSet();
      break;
    case 15:
      service.speak("未知错误", new UnknownErrorCallback(this));
      break;
    // network lost
    case 16: {
      if (AppLinkService.hmiLevel == 1) {
        service.showTwoLines("网络已断开", "只能打电话");
        service.speak("网络已断开，只能打电话。");
      }
    }
      break;
    // network restored
    case 17: {
      if (AppLinkService.hmiLevel == 1) {
        service.greetUser();
        service.speak("网络已连接。");
      }
    }
      break;
    case 18: {
      // Online this is a retry prompt; offline it repeats the network-lost notice.
      if (AppLinkService.autoStart) {
        service.speak("抱歉，没听清，请重试");
        service.greetUser();
      } else {
        service.showTwoLines("网络已断开", "只能打电话");
        service.speak("网络已断开，只能打电话");
      }
    }
      break;
    default:
      break;
    }
  }
}
