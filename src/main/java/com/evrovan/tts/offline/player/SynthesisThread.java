/*
 * Turns the player's sentence list into PCM buffers on its own thread and queues them on
 * pendingAudio for AudioPlayThread. Each sentence is parsed with textparse. synthesize is then
 * called repeatedly until it returns an empty array, and this thread offers a buffer only while
 * fewer than maxQueued are waiting. Each call into the shared synthesizer is made under its lock,
 * after checking that releaseSynthesizer has not cleared it. Message 16 at the start and 17 at a
 * normal finish set the player's synthDone.
 */
package com.evrovan.tts.offline.player;

import android.os.Handler;
import android.os.Message;

import com.evrovan.tts.offline.SynthesizerJNI;
import com.evrovan.tts.offline.TtsPlayer;

import java.util.List;

public class SynthesisThread
  implements Runnable
{
  private List sentences = null;
  private volatile boolean running = false;

  private int maxQueued = 2;

  private TtsPlayer player = null;

  private SynthesizerJNI synthesizer = null;

  private Handler handler = null;

  public SynthesisThread(TtsPlayer plyr, Handler h, SynthesizerJNI tts)
  {
	  this.player = plyr;
	  this.synthesizer = tts;
	  this.handler = h;
  }

  /**
   * Stops the loop and posts message 0 with the code in arg1: 4 for an exception while
   * synthesizing, 5 for a failed release.
   */
  private void notifyError(int error)
  {
    stopSynthesis();
    if ((this.handler != null) && (this.player != null))
    {
      Message msg = this.handler.obtainMessage(0);
      msg.arg1 = error;
      msg.sendToTarget();
    }
  }

  private void notifySynthStart()
  {
    if ((this.handler != null) && (this.player != null))
    {
      this.handler.obtainMessage(16).sendToTarget();
    }
  }

  /**
   * Skipped once running is cleared, so a stopped run never sets synthDone, and the reset done by
   * stop stays in place.
   */
  private void notifySynthDone()
  {
    if ((this.handler != null) && (this.player != null) && 
      (this.running))
    {
      this.handler.obtainMessage(17).sendToTarget();
    }
  }

  public void stopSynthesis()
  {
    this.running = false;
  }

  public void releaseSynthesizer()
  {
    try
    {
      synchronized (this.synthesizer)
      {
        if (this.synthesizer != null)
        {
          this.synthesizer.release();
          this.synthesizer = null;
        }
      }
    }
    catch (Exception e)
    {
      notifyError(5);
    }
  }

  @Override
  public void run()
  {
    this.running = true;
    notifySynthStart();

    // This is the same list object TtsPlayer holds; stop clears it, which also ends the for loop
    // through size().
    this.sentences = this.player.getSentences();
    byte[] pcmBuf = null;
    try
    {
      for (int index = 0; (index < this.sentences.size()) && (this.running); index++)
      {
        int cnt = 0;
        synchronized (this.player.pendingAudio)
        {
        	cnt = this.player.pendingAudio.size();
        }
        if (cnt < this.maxQueued)
        {
          boolean textNoError = false;
          SynthesizerJNI synth = this.synthesizer;
          if (synth == null) {
            return;
          }
          synchronized (synth)
          {
            if (this.synthesizer == null) {
              return;
            }
            textNoError = synth.textparse((String)this.sentences.get(index));
          }
          // A sentence that textparse rejects is skipped.
          if (!textNoError) {
            continue;
          }
          while (this.running)
          {
            cnt = 0;
            synchronized (this.player.pendingAudio)
            {
            	cnt = this.player.pendingAudio.size();
            }
            if (cnt < this.maxQueued)
            {
              synth = this.synthesizer;
              if (synth == null) {
                return;
              }
              synchronized (synth)
              {
                if (this.synthesizer == null) {
                  return;
                }
                pcmBuf = synth.synthesize();
              }

              // A zero-length array ends this sentence's audio, and the loop moves on to the next
              // sentence.
              if ((pcmBuf != null) && (pcmBuf.length <= 0))
              {
                break;
              }

              synchronized (this.player.pendingAudio)
              {
                if (!this.running) {
                  return;
                }
                this.player.pendingAudio.offer(pcmBuf);
              }
            }
          }
        }
        else {
          // When the queue is full, the decrement cancels the loop's increment, so the same
          // sentence is retried until playback drains a buffer.
          index--;
        }
      }
    }
    catch (Exception e)
    {
      notifyError(4);
      return;
    }
    notifySynthDone();
  }
}
