/*
 * Streams the PCM buffers queued by SynthesisThread to an AudioTrack on its own thread. The
 * constructor builds the track. run peeks at the queue head, writes it in chunks of at most
 * bufferSize bytes, and then polls it off. It ends once the queue is empty and the player's
 * synthDone is set. Stop, release and write failures clear running and drop the track. Progress
 * goes to the handler as codes: 1 or 4 playing, 3 stopped, 5 released, and 0 with arg1 3 for
 * errors.
 */
package com.evrovan.tts.offline.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.evrovan.tts.offline.TtsPlayer;

public class AudioPlayThread
  implements Runnable
{
  private Handler handler = null;

  private AudioTrack audioTrack = null;

  /**
   * Bytes of the current queue head already written; reset to 0 once that buffer is fully written.
   */
  private int writeOffset = 0;

  private int bufferSize = -1;
  private volatile boolean running = false;

  private int sampleRate = 16000;

  private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

  private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

  private boolean initialized = false;

  private TtsPlayer player = null;

  /**
   * True until stopTrack runs; it chooses whether run reports code 1 (start) or code 4 (resumed).
   */
  private boolean canPlay = true;

  public AudioPlayThread(TtsPlayer plyr, Handler h)
  {
    this.handler = h;
    this.player = plyr;

    if (!initAudioTrack())
    {
      this.initialized = false;
      handleWriteError();
      return;
    }
    this.initialized = true;
  }

  /**
   * Used when the track cannot be built or a write fails: it releases the track and posts error 3,
   * which TtsPlayer.handleError turns into idle plus onError(3).
   */
  private void handleWriteError()
  {
    releaseTrack();

    if ((this.handler != null) && (this.player != null))
    {
      Message msg = this.handler.obtainMessage(0);
      msg.arg1 = 3;
      msg.sendToTarget();
    }
  }

  private void notifyPlayStart()
  {
    if ((this.handler != null) && (this.player != null))
    {
      this.handler.obtainMessage(1).sendToTarget();
    }
  }

  private void notifyResumed()
  {
    if ((this.handler != null) && (this.player != null))
    {
      this.handler.obtainMessage(4).sendToTarget();
    }
  }

  private void notifyStopped()
  {
    if ((this.handler != null) && (this.player != null))
    {
      this.handler.obtainMessage(3).sendToTarget();
    }
  }

  private void notifyReleased()
  {
    if ((this.handler != null) && (this.player != null))
    {
      this.handler.obtainMessage(5).sendToTarget();
    }
  }

  public boolean initAudioTrack()
  {
    boolean result = true;

    releaseTrack();

    // A size from an earlier call is reused. Otherwise the 16 kHz minimum is queried, and if it
    // comes back zero or negative, 8 kHz is tried once before giving up.
    if (this.bufferSize <= 0)
    {
      this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);

      if (this.bufferSize <= 0)
      {
        if (this.sampleRate == 16000)
        {
          this.sampleRate = 8000;
          this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
          if (this.bufferSize <= 0)
          {
        	  return false;
          }
        }
        else
        {
          return false;
        }
      }

    }

    // If the minimum were 1280 bytes, bufferSize becomes 2560, which is the chunk size run writes,
    // and the track gets 5120 bytes, room for two chunks.
    this.bufferSize *= 2;

    this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, this.channelConfig, this.audioFormat, this.bufferSize * 2, AudioTrack.MODE_STREAM);

    if (this.audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
      result = false;
    }

    return result;
  }

  public void releaseTrack()
  {
    this.running = false;
    if (this.audioTrack != null)
    {
      synchronized (this.audioTrack)
      {
        this.audioTrack.release();
        this.audioTrack = null;
        notifyReleased();
      }
    }
  }

  /**
   * Unlike releaseTrack, this first stops playback and sets canPlay to false; both methods clear
   * running so run exits at its next check.
   */
  public boolean stopTrack()
  {
    this.running = false;

    if (this.audioTrack != null)
    {
      synchronized (this.audioTrack)
      {
        this.audioTrack.stop();
        this.canPlay = false;
        this.audioTrack.release();
        this.audioTrack = null;

        notifyStopped();
      }
    }

    return true;
  }

  @Override
  public void run()
  {
    this.running = true;
    if (!this.initialized)
    {
      return;
    }

    while (this.running)
    {
      boolean synthDone = false;

      synchronized (this.player.synthDone)
      {
    	  synthDone = this.player.synthDone.booleanValue();
      }
      int cnt = 0;
      synchronized (this.player.pendingAudio)
      {
    	  cnt = this.player.pendingAudio.size();
      }

      // Ending needs both an empty queue and synthDone. The one-second sleep gives already written
      // audio time to play before stopTrack stops and releases the track.
      if ((cnt == 0) && (synthDone)) {
        try
        {
          Thread.sleep(1000L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        stopTrack();
        return;
      }

      if (cnt > 0)
      {
        if (this.canPlay)
          notifyPlayStart();
        else {
          notifyResumed();
        }
        byte[] bytesPending;
        synchronized (this.player.pendingAudio)
        {
          // peek leaves the buffer queued while it is written, so SynthesisThread counts it
          // against its two-buffer limit. The poll below removes it only after every byte is
          // written.
          bytesPending = (byte[])this.player.pendingAudio.peek();
        }
        if (bytesPending == null) {
          continue;
        }

        while (this.writeOffset < bytesPending.length)
        {
          if ((!this.running) || (this.audioTrack == null)) {
            return;
          }

          int bytesWriten = 0;
          try
          {
        	  int size = bytesPending.length - this.writeOffset;
            // With bufferSize 2560, a 6000-byte buffer goes out as 2560, 2560 and 880 bytes,
            // unless write accepts fewer.
            if (bytesPending.length - this.writeOffset > this.bufferSize) {
              size = this.bufferSize;
            }
            else size = bytesPending.length - this.writeOffset;

            AudioTrack track = this.audioTrack;
            if (track == null) {
              return;
            }
            synchronized (track)
            {
              // Rechecked under the lock because stopTrack or releaseTrack may have set the track
              // to null and cleared running in between.
              if ((this.audioTrack != track) || (!this.running)) {
                return;
              }
              bytesWriten = track.write(bytesPending, this.writeOffset, size);

              track.play();
            }
            // -3 and -2 are AudioTrack.ERROR_INVALID_OPERATION and ERROR_BAD_VALUE; either one
            // releases the track and reports error 3.
            if (bytesWriten == -3) {
              handleWriteError();
              return;
            }

            if (bytesWriten == -2) {
              handleWriteError();
              return;
            }

            this.writeOffset += bytesWriten;
          } catch (Exception e) {
            handleWriteError();
            return;
          }

        }

        this.writeOffset = 0;
        synchronized (this.player.pendingAudio)
        {
          if (!this.running) {
            return;
          }
          bytesPending = (byte[])this.player.pendingAudio.poll();
        }
      }
    }
  }
}
