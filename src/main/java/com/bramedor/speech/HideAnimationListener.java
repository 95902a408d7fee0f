/*
 * Finishes the slide-out that stopListening starts. When the slide ends, the mic and close
 * buttons, which were disabled for the animation, take clicks again, and resetUi shows the main
 * mic and hides the cover.
 */
package com.bramedor.speech;

import android.view.animation.Animation;

class HideAnimationListener
  implements Animation.AnimationListener
{
  final VoiceInputController controller;

  HideAnimationListener(VoiceInputController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.controller.micButton.setClickable(true);
    this.controller.closeButton.setClickable(true);
    this.controller.resetUi();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
