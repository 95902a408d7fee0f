package com.bramedor.speech;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the hint cover starts hiding the hint. Returning false leaves the touch unconsumed.
 */
class HintTouchListener implements View.OnTouchListener
{
  final VoiceInputController controller;

  HintTouchListener(VoiceInputController paramVoiceInputController)
  {
    this.controller = paramVoiceInputController;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.controller.hideHint();
    return false;
  }
}
