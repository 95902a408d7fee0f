/*
 * Static helpers that animate a view's height. collapse and collapseWithCallback shrink the view
 * from its measured height until it is gone; expand measures the view, sets its height to 0, makes
 * it visible and grows it. A positive duration is used as given; otherwise the duration is the
 * height in pixels divided by density, one millisecond per dp, e.g. 300 px at density 2 gives 150
 * ms. The shared static defaultDuration is overwritten on every call.
 */
package com.bramedor.yy.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.bramedor.yy.util.DisplayHelper;

public class ViewSlideAnimator {
	private static int defaultDuration = 300;
	private static DisplayHelper displayHelper = null;

	public static void collapse(View view, int duration) {
		int initialHeight = view.getMeasuredHeight();
		if (duration > 0) {
			defaultDuration = duration;
		} else {
			defaultDuration = (int) (initialHeight / view.getContext()
					.getResources().getDisplayMetrics().density);
		}
		Animation animation = new CollapseAnimation(view, initialHeight);
		animation.setDuration(defaultDuration);
		view.startAnimation(animation);
	}

	public static void expand(View view, int duration, AnimationCallback listener) {
		int height = 0;
		if (displayHelper == null) {
			displayHelper = DisplayHelper.getInstance(view.getContext());
		}
		// measure(0, 0) asks for the natural size with no constraints; for a LinearLayout,
		// dpToPx(12.5) is then subtracted per child, e.g. 4 children remove 4 × dpToPx(12.5).
		view.measure(0, 0);
		if (view instanceof LinearLayout) {
			int height1 = view.getMeasuredHeight();
			int itemHeight = DisplayHelper.dpToPx(50 / 4f);
			int dividerHeight = ((LinearLayout) view).getChildCount()
					* itemHeight;

			height = height1 - dividerHeight;
		} else {
			height = view.getMeasuredHeight();
		}

		if (duration > 0) {
			defaultDuration = duration;
		} else {
			defaultDuration = (int) (height / view.getContext().getResources()
					.getDisplayMetrics().density);
		}

		// The height is zeroed before the view becomes visible, so the first frame starts from
		// nothing.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation animation = new ExpandAnimation(view, height, listener);
		animation.setDuration(defaultDuration);
		if (listener != null) {
			listener.onPrepare();
		}
		view.startAnimation(animation);
	}

	public static void collapseWithCallback(View view, int duration, AnimationCallback listener) {
		int initialHeight = view.getMeasuredHeight();
		if (duration > 0) {
			defaultDuration = duration;
		} else {
			defaultDuration = (int) (initialHeight / view.getContext()
					.getResources().getDisplayMetrics().density);
		}
		Animation animation = new CollapseWithCallbackAnimation(view, listener, initialHeight);
		animation.setDuration(defaultDuration);
		if (listener != null) {
			listener.onPrepare();
		}
		view.startAnimation(animation);
	}
}
