/*
 * Re-enables the mic button on message 0, which ProtectTimerTask posts after a timeout. This keeps
 * the view change on this handler's looper thread rather than on the timer thread. Other codes are
 * only logged, and exceptions are printed, not thrown.
 */
package com.bramedor.speech;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.util.Logger;

class ProtectHandler extends Handler
{
  final VoiceInputController controller;

  ProtectHandler(VoiceInputController controller)
  {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg)
  {
    Logger.debug("Dev", "uihandler handle" + msg.what);
    try
    {
      switch (msg.what)
      {
      case 0:
        this.controller.micButton.setClickable(true);
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      Logger.debug("Dev", "uihandler exception");
      e.printStackTrace();
    }
  }
}
