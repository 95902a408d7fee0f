/*
 * Collapses a view the same linear way as CollapseAnimation, but on the final frame it also calls
 * listener.onFinish after setting the view GONE, skipping a null listener. willChangeBounds
 * returns true because the view's size changes every frame.
 */
package com.bramedor.yy.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseWithCallbackAnimation extends Animation {
  final int initialHeight;
  final View view;
  final AnimationCallback listener;

  CollapseWithCallbackAnimation(View view, AnimationCallback listener, int initialHeight) {
    this.view = view;
    this.listener = listener;
    this.initialHeight = initialHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    if (interpolatedTime == 1) {
      view.setVisibility(View.GONE);
      if (listener != null) {
        listener.onFinish();
      }
    } else {
    	view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
      view.requestLayout();
    }
    
  }

  @Override public boolean willChangeBounds() {
    return true;
  }
}
