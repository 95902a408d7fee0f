/*
 * ViewSlideAnimator calls onPrepare before starting an animation, and the animations call onFinish
 * on their final frame.
 */
package com.bramedor.yy.animation;

public interface AnimationCallback {
  void onPrepare();
  void onFinish();
}
