/*
 * Turns the online recognizer's callbacks into uiHandler messages with codes 0 to 4, which are the
 * codes ResultHandler's online cases handle: 0 is speech begin, 1 is results, 2 is an error, 3 is
 * volume with the raw buffer and 4 is speech end. It also stamps speechEndTime, finishTime and
 * resultTime on the manager, and ResultHandler subtracts these to report latency. The callbacks
 * for partial results, ready, RMS and quiet quit do nothing.
 */
package com.bramedor.speech;

import android.os.Bundle;
import android.os.Message;

import com.evrovan.speech.listener.OutsideCallListener;
import com.bramedor.yy.util.Logger;

import java.util.List;

class OutsideCallListener2 implements OutsideCallListener
{
  final SogouSpeechManager manager;

  OutsideCallListener2(SogouSpeechManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onBeginningOfSpeech()
  {
    this.manager.uiHandler.obtainMessage(0).sendToTarget();
  }

  @Override
  public void onBufferReceived(short[] buffer)
  {
    // Volume is the mean deviation from the average sample, scaled down and capped at 99.
    long l = 0L;
    int i = 0;
    int sum = 0;
    // On an empty buffer, sum and total both stay 0, so both divisions are skipped and the volume
    // comes out as 0.
    for (int j = 0; j < buffer.length; j++)
      sum += buffer[j];
    int mean;
    if (sum != 0)
      mean = sum / buffer.length;
    else
      mean = 0;
    int[] arrayOfInt = new int[buffer.length];
    for (int j = 0; j < buffer.length; j++)
      arrayOfInt[j] = ((buffer[j] - mean) * (buffer[j] - mean));
    long total = 0L;
    // Each square root is truncated as it is added to the long total.
    for (; i < arrayOfInt.length; i++)
      total = (long)(total + Math.sqrt(arrayOfInt[i]));
    // For example, samples 100, -100, 300 and 300 give a mean of 150 and deviations of 50, 250,
    // 150 and 150. That is a total of 600 and an average of 150, so the volume is 150 / 100 = 1.
    // An average deviation of 10000 or more is capped to 99.
    int k = (int)(total != 0L ? total / arrayOfInt.length : l) / 100;
    if (k >= 100)
      k = 99;
    Logger.debug("SgUscManager", "volume : " + k);
    Message msg = this.manager.uiHandler.obtainMessage(3);
    msg.arg1 = k;
    // The buffer itself travels with the message so that the handler can collect it for saving.
    msg.obj = buffer;
    msg.sendToTarget();
  }

  @Override
  public void onEndOfSpeech()
  {
    Logger.debug("SGASR", "on end of speech");
    // ResultHandler subtracts this time from finishTime or resultTime.
    this.manager.speechEndTime = System.currentTimeMillis();
    this.manager.uiHandler.obtainMessage(4).sendToTarget();
  }

  @Override
  public void onError(int errorCode)
  {
    Logger.debug("sgasr", "onError");
    this.manager.resultTime = System.currentTimeMillis();
    Message msg = this.manager.uiHandler.obtainMessage(2);
    msg.arg1 = errorCode;
    msg.sendToTarget();
  }

  @Override
  public void onPartResults(List partialResults)
  {
  }

  @Override
  public void onQuitQuietly(int reason)
  {
  }

  @Override
  public void onReadyForSpeech(Bundle params)
  {
  }

  @Override
  public void onResults(List results)
  {
    this.manager.finishTime = System.currentTimeMillis();
    Message msg = this.manager.uiHandler.obtainMessage(1);
    msg.obj = results;
    msg.sendToTarget();
  }

  @Override
  public void onRmsChanged(float rms)
  {
  }
}
