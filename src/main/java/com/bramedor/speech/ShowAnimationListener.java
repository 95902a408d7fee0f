/*
 * Finishes the slide-in that startListening starts. When the slide ends, it undoes what
 * startListening disabled or hid for the animation: it makes the mic and close buttons clickable
 * again, shows the three sound texts, and turns the cover controller's animations back on before
 * restoring its animation.
 */
package com.bramedor.speech;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;

class ShowAnimationListener
  implements Animation.AnimationListener
{
  final VoiceInputController controller;

  ShowAnimationListener(VoiceInputController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.controller.micButton.setClickable(true);
    this.controller.closeButton.setClickable(true);
    this.controller.activity.findViewById(R.id.sound_text1).setVisibility(View.VISIBLE);
    this.controller.activity.findViewById(R.id.sound_text2).setVisibility(View.VISIBLE);
    this.controller.activity.findViewById(R.id.sound_text3).setVisibility(View.VISIBLE);
    this.controller.coverController.setAnimationsEnabled(true);
    this.controller.coverController.restoreAnimation();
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
