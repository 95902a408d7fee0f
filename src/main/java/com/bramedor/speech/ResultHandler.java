/*
 * Reacts to recognizer events posted as messages: codes 0 to 4 come from the online listener, and
 * 11, 12 and 14 come from the offline one. Online codes 1, 2 and 4 act only while
 * manager.useNetwork is true, and offline codes only while it is false, so events from the engine
 * not in use are logged and dropped. Each result or error case reports to the callback when one is
 * set, sets busy and listening false, starts a thread that calls sendFeedback, and then destroys
 * and nulls coreControl. Audio buffers collect from speech begin until speech end, when they are
 * saved.
 */
package com.bramedor.speech;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.util.Logger;

import java.util.List;

class ResultHandler extends Handler
{
  final SogouSpeechManager manager;

  ResultHandler(SogouSpeechManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg)
  {
    long l = 0L;
    super.handleMessage(msg);
    switch (msg.what)
    {
    // Speech has begun, so the callback gets onCancel and any buffers left from an earlier
    // utterance are dropped.
    case 0:
      Logger.info("SgUscManager", "on begin");
      if (this.manager.callback != null)
        this.manager.callback.onCancel();
      this.manager.audioBuffers.clear();
      break;
    case 1:
      Logger.info("SgUscManager", "online result " + this.manager.useNetwork);
      if (this.manager.useNetwork)
      {
        // This is the latency from speech end to results: for example, an end at 1000 and results
        // at 1800 give 800 ms.
        this.manager.pendingTime = this.manager.finishTime - this.manager.speechEndTime;
        List results = (List)msg.obj;
        String text = "";
        if (results != null)
        {
          int m = results.size();
          // Each result entry is a list whose first string is appended, so [["ab"], ["cd"]] gives
          // "abcd". A null list leaves the text empty.
          for (int n = 0; n < m; n++)
            text = text + (String)((List)results.get(n)).get(0);
        }
        Logger.info("SgUscManager", "online result " + text);
        // When nothing was recognized, it is reported through onError with code 0 instead of
        // onResult.
        if (text.equals(""))
        {
          if (this.manager.callback != null)
            this.manager.callback.onError(0, "您好像没有说话", "sogou", this.manager.pendingTime);
          this.manager.recognizedText = text;
          this.manager.busy = false;
          this.manager.listening = false;
          new ReinitThread(this).start();
          if (this.manager.coreControl != null)
            this.manager.coreControl.destroy();
          this.manager.coreControl = null;
          break;
        }
        this.manager.clearBusy();
        if (this.manager.callback != null)
          this.manager.callback.onResult(text, "sogou", this.manager.pendingTime);
        this.manager.recognizedText = text;
        this.manager.busy = false;
        this.manager.listening = false;
        new RetryThread(this).start();
        if (this.manager.coreControl != null)
          this.manager.coreControl.destroy();
        this.manager.coreControl = null;
      }
      break;
    case 2:
      Logger.info("SgUscManager", "online error " + this.manager.useNetwork);
      if (this.manager.useNetwork)
      {
        int j = msg.arg1;
        this.manager.errorCode = j;
        this.manager.clearBusy();
        // Latency stays 0 unless a speech end was recorded; otherwise it is resultTime minus
        // speechEndTime.
        if (this.manager.speechEndTime != 0L)
          l = this.manager.resultTime - this.manager.speechEndTime;
        if (this.manager.callback != null)
          this.manager.callback.onError(j, "搜狗语音错误，无描述", "sogou", l);
        this.manager.busy = false;
        this.manager.listening = false;
        new CancelThread(this).start();
        if (this.manager.coreControl != null)
          this.manager.coreControl.destroy();
        this.manager.coreControl = null;
      }
      break;
    case 3:
    {
      int i = msg.arg1;
      // Volume reaches the callback only while busy is false, and case 4 sets it true at speech
      // end.
      if (!this.manager.busy && this.manager.callback != null)
        this.manager.callback.onVolumeChanged(i, true);
      short[] arrayOfShort = null;
      // A message object that is not a short array leaves the buffer null, so nothing is
      // collected.
      try
      {
        arrayOfShort = (short[])msg.obj;
      }
      catch (Exception e)
      {
      }
      if (arrayOfShort != null)
        this.manager.audioBuffers.add(arrayOfShort);
      break;
    }
    case 4:
      Logger.info("SgUscManager", "online end speech");
      if (this.manager.useNetwork)
      {
        // onStart and onStop are sent back to back, and the manager then stays busy until a result
        // or error arrives.
        if (this.manager.callback != null)
          this.manager.callback.onStart();
        if (this.manager.callback != null)
          this.manager.callback.onStop();
        this.manager.markBusy();
        this.manager.listening = false;
        this.manager.busy = true;
        // The buffers gathered since speech began are saved once and then cleared.
        if (this.manager.audioBuffers.size() > 0)
        {
          this.manager.saveAudioFile(this.manager.audioBuffers);
          this.manager.audioBuffers.clear();
        }
      }
      break;
    case 11:
    {
      Logger.info("SgUscManager", "offline on result " + this.manager.useNetwork);
      // This is set for every offline result or error, even while the online engine is in use.
      this.manager.needsModelUpdate = true;
      if (!this.manager.useNetwork)
      {
        // errorCount is stamped when offline results arrive and partialCount when recording stops,
        // so a stop at 5000 and results at 5300 give 300 ms.
        this.manager.timeoutCount = (this.manager.errorCount - this.manager.partialCount);
        RecognitionResult result = (RecognitionResult)msg.obj;
        float confidence = result.confidence;
        SogouSpeechManager.lastConfidence = confidence;
        String text = result.text;
        Logger.info("SgUscManager", "offline on result " + text);
        SogouSpeechManager.state = text;
        // Reliability comes from OfflineNLP checking the request JSON, and any exception counts as
        // unreliable.
        try
        {
          SogouSpeechManager.sessionActive = OfflineNLP.checkReliable(this.manager.buildRequestJson(text, confidence));
        }
        catch (Exception e)
        {
          SogouSpeechManager.sessionActive = false;
        }
        // A result is delivered only when the text is non-empty and judged reliable; otherwise
        // onError with code 0 is sent.
        if (!text.equals("") && SogouSpeechManager.sessionActive)
        {
          this.manager.clearBusy();
          if (this.manager.callback != null)
            this.manager.callback.onResult(text, "sogou_offline", this.manager.timeoutCount);
          this.manager.recognizedText = text;
          this.manager.busy = false;
          this.manager.listening = false;
          new ShutdownThread(this).start();
          if (this.manager.coreControl != null)
            this.manager.coreControl.destroy();
          this.manager.coreControl = null;
          break;
        }
        if (this.manager.callback != null)
          this.manager.callback.onError(0, "您好像没有说话", "sogou_offline", this.manager.timeoutCount);
        this.manager.recognizedText = text;
        this.manager.busy = false;
        this.manager.listening = false;
        new FinishThread(this).start();
        if (this.manager.coreControl != null)
          this.manager.coreControl.destroy();
        this.manager.coreControl = null;
      }
      break;
    }
    case 12:
    {
      Logger.info("SgUscManager", "offline on error " + this.manager.useNetwork);
      this.manager.needsModelUpdate = true;
      if (!this.manager.useNetwork)
      {
        int k = msg.arg1;
        this.manager.errorCode = k;
        this.manager.clearBusy();
        // Elapsed time stays 0 unless recording stop was stamped; otherwise it is finalCount,
        // stamped on the error, minus partialCount.
        if (this.manager.partialCount != 0L)
          l = this.manager.finalCount - this.manager.partialCount;
        if (this.manager.callback != null)
          this.manager.callback.onError(k, "搜狗语音错误，无描述", "sogou_offline", l);
        this.manager.busy = false;
        this.manager.listening = false;
        new StopThread(this).start();
        if (this.manager.coreControl != null)
          this.manager.coreControl.destroy();
        this.manager.coreControl = null;
      }
      break;
    }
    // This case works like case 4, but for the offline engine.
    case 14:
      Logger.info("SgUscManager", "offline end speech");
      if (!this.manager.useNetwork)
      {
        if (this.manager.callback != null)
          this.manager.callback.onStart();
        if (this.manager.callback != null)
          this.manager.callback.onStop();
        this.manager.markBusy();
        this.manager.listening = false;
        this.manager.busy = true;
        if (this.manager.audioBuffers.size() > 0)
        {
          this.manager.saveAudioFile(this.manager.audioBuffers);
          this.manager.audioBuffers.clear();
        }
      }
      break;
    default:
      break;
    }
  }
}
