/*
 * Grows a view's layout height as target times interpolated time; e.g. 120 px at 0.5 gives 60 px.
 * The final frame switches to WRAP_CONTENT so that the view takes its natural size, then calls
 * listener.onFinish, if one is set, before the layout request.
 */
package com.bramedor.yy.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
  final int targetHeight;
  final View view;
  final AnimationCallback listener;

  ExpandAnimation(View view, int targetHeight, AnimationCallback listener) {
    this.view = view;
    this.targetHeight = targetHeight;
    this.listener = listener;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    view.getLayoutParams().height =
            interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
    if (interpolatedTime == 1 && listener != null) {
      listener.onFinish();
    }
    view.requestLayout();
  }

  @Override public boolean willChangeBounds() {
    return true;
  }
}
