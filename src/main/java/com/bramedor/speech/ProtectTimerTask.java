/*
 * Runs on the controller's Timer thread and only posts message 0 to protectHandler, which
 * re-enables the mic button.
 */
package com.bramedor.speech;

import java.util.TimerTask;

class ProtectTimerTask extends TimerTask
{
  final VoiceInputController controller;

  ProtectTimerTask(VoiceInputController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    this.controller.protectHandler.sendEmptyMessage(0);
  }
}
