package com.bramedor.speech;

import android.os.Message;

import com.evrovan.speech.pocketapi.PocketAPIListener;
import com.evrovan.speech.pocketapi.PocketError;

/**
 * Relays offline engine callbacks to uiHandler as messages 11 (result), 12 (error) and 14
 * (recording stopped). ResultHandler reads these codes.
 */
class PocketRecognitionListener implements PocketAPIListener
{
  final SogouSpeechManager manager;

  PocketRecognitionListener(SogouSpeechManager paramSogouSpeechManager)
  {
    this.manager = paramSogouSpeechManager;
  }

  @Override
  public void onError(PocketError paramPocketError)
  {
    // This stamp is for the error path. ResultHandler case 12 subtracts partialCount from it.
    this.manager.finalCount = System.currentTimeMillis();
    Message localMessage = this.manager.uiHandler.obtainMessage();
    localMessage.what = 12;
    localMessage.arg1 = paramPocketError.getCode();
    localMessage.sendToTarget();
  }

  @Override
  public void onRecordingStart()
  {
  }

  @Override
  public void onRecordingStop()
  {
    this.manager.partialCount = System.currentTimeMillis();
    Message localMessage = this.manager.uiHandler.obtainMessage();
    localMessage.what = 14;
    localMessage.sendToTarget();
  }

  @Override
  public void onResults(String paramString, float paramFloat)
  {
    this.manager.errorCount = System.currentTimeMillis();
    Message localMessage = this.manager.uiHandler.obtainMessage();
    localMessage.what = 11;
    RecognitionResult localRecognitionResult = new RecognitionResult(this.manager);
    localRecognitionResult.text = paramString;
    localRecognitionResult.confidence = paramFloat;
    localMessage.obj = localRecognitionResult;
    // Text and confidence travel together in one RecognitionResult so case 11 can read both.
    this.manager.uiHandler.sendMessage(localMessage);
  }

  @Override
  public void onUpdateVolume(int paramInt)
  {
  }

  @Override
  public void onVADEnd()
  {
  }
}
