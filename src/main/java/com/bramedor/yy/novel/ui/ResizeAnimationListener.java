/*
 * When the panel's resize animation ends, it measures the new content plus the title bar, asks the
 * activity to adjust its fill height, removes the previous view and re-enables the three buttons.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

class ResizeAnimationListener implements Animation.AnimationListener {

	final VRFuzzySearchPage panel;

	ResizeAnimationListener(VRFuzzySearchPage panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout titleLayout = (RelativeLayout)panel.view.findViewById(R.id.fuzzy_search_title_layout);
		// Width is capped at the screen width and height is left unbounded, so the measured height
		// is the content's natural height at full width.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				panel.activity.getWindowManager().
				getDefaultDisplay().getWidth(),
				View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		panel.contentView.measure(widthMeasureSpec,
				heightMeasureSpec);
		titleLayout.measure(widthMeasureSpec,heightMeasureSpec);
		int height = panel.contentView.getMeasuredHeight();
		int titleHeight = titleLayout.getMeasuredHeight();
		// Content of 300 px and a title of 48 px give 368 px.
		height = height + titleHeight + 20;
		panel.activity.adjustFillHeight(null, height, panel.clicked);
		// clicked is passed once and then cleared, so later animations report false until another
		// click sets it again.
		panel.clicked = false;
		if(panel.previousView!=null)
			panel.container.removeView(panel.previousView);
		panel.button1.setEnabled(true);
		panel.button2.setEnabled(true);
		panel.button3.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
