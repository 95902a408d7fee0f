/*
 * Shrinks a view's layout height linearly, as height minus height times interpolated time; e.g.
 * 200 px at time 0.25 gives 150 px. On the final frame the view is set GONE rather than given
 * height 0, and the reduced layout height is left in place.
 */
package com.bramedor.yy.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
  final int initialHeight;
  final View view;

  CollapseAnimation(View view, int initialHeight) {
    this.view = view;
    this.initialHeight = initialHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    if (interpolatedTime == 1) {
      view.setVisibility(View.GONE);
    } else {
    	view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
    	view.requestLayout();	
    }	
  }

  @Override public boolean willChangeBounds() {
    return true;
  }
}
