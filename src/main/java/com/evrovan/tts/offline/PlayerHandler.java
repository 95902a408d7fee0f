/*
 * Turns status messages posted by the player's worker threads into state changes on the handler's
 * thread. Codes 1 and 4 mean playing, 2 means paused, 3 means idle, and 0 reports the error code
 * in arg1. Codes 16 and 17 clear and set the synthesis-finished flag that the playback loop polls.
 */
package com.evrovan.tts.offline;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler
{
  final TtsPlayer player;

  PlayerHandler(TtsPlayer player)
  {
    this.player = player;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1:
      this.player.setAudioState(AudioState.AUDIO_ON_PLAY);
      break;
    case 3:
      this.player.setAudioState(AudioState.AUDIO_ON_IDEL);
      break;
    case 2:
      this.player.setAudioState(AudioState.AUDIO_ON_PAUSE);
      break;
    case 4:
      this.player.setAudioState(AudioState.AUDIO_ON_PLAY);
      break;
    case 0:
      this.player.handleError(msg.arg1);
      break;
    case 16:
      synchronized (this.player.synthDone)
      {
    	  this.player.synthDone = Boolean.valueOf(false);
      }

      break;
    case 17:
      synchronized (this.player.synthDone)
      {
    	  this.player.synthDone = Boolean.valueOf(true);
      }
    }
  }
}
