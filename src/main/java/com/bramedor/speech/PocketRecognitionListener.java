/*
 * Turns the offline pocket API's callbacks into uiHandler messages 11 for a result, 12 for an
 * error and 14 for recording stopped, which match ResultHandler's offline cases. Each callback
 * first stamps a time on the manager: partialCount when recording stops, errorCount when results
 * arrive and finalCount on an error. The handler uses these to compute elapsed time from recording
 * stop.
 */
package com.bramedor.speech;

import android.os.Message;

import com.evrovan.speech.pocketapi.PocketAPIListener;
import com.evrovan.speech.pocketapi.PocketError;

class PocketRecognitionListener implements PocketAPIListener
{
  final SogouSpeechManager manager;

  PocketRecognitionListener(SogouSpeechManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onError(PocketError error)
  {
    this.manager.finalCount = System.currentTimeMillis();
    Message msg = this.manager.uiHandler.obtainMessage();
    msg.what = 12;
    msg.arg1 = error.getCode();
    msg.sendToTarget();
  }

  @Override
  public void onRecordingStart()
  {
  }

  @Override
  public void onRecordingStop()
  {
    this.manager.partialCount = System.currentTimeMillis();
    Message msg = this.manager.uiHandler.obtainMessage();
    msg.what = 14;
    msg.sendToTarget();
  }

  @Override
  public void onResults(String text, float confidence)
  {
    this.manager.errorCount = System.currentTimeMillis();
    Message msg = this.manager.uiHandler.obtainMessage();
    msg.what = 11;
    // Text and confidence travel together as the message object in one RecognitionResult.
    RecognitionResult result = new RecognitionResult(this.manager);
    result.text = text;
    result.confidence = confidence;
    msg.obj = result;
    this.manager.uiHandler.sendMessage(msg);
  }

  @Override
  public void onUpdateVolume(int volume)
  {
  }

  @Override
  public void onVADEnd()
  {
  }
}
