/*
 * Fades out the hint whenever the hint cover is touched.
 */
package com.bramedor.speech;

import android.view.MotionEvent;
import android.view.View;

class HintTouchListener implements View.OnTouchListener
{
  final VoiceInputController controller;

  HintTouchListener(VoiceInputController controller)
  {
    this.controller = controller;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.controller.hideHint();
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
