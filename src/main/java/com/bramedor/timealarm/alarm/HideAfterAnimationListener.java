/*
 * Animation listener that, when an animation ends, sets every view registered with addViewToHide
 * to GONE and clears any animation on every view registered with addViewToClear. Views must be
 * registered before the animation ends. The lists are never emptied, so the same work repeats each
 * time an attached animation ends.
 */
package com.bramedor.timealarm.alarm;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HideAfterAnimationListener implements AnimationListener {

	private List viewsToHide;
	private List viewsToClear;
	
	final TimeAlarmViewActivity activity;
	
	
	/**构造器
	 * 
	 */
	HideAfterAnimationListener(TimeAlarmViewActivity activity) {
		this.activity = activity;
		viewsToHide = new ArrayList();
		viewsToClear = new ArrayList();
	}

	public void addViewToHide(View view) {
		viewsToHide.add(view);
	}
	
	public void addViewToClear(View view) {
		viewsToClear.add(view);
	}
	
	/**
	 * Hiding runs before clearing, and a view may be in both lists.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		for (Iterator hideIterator = viewsToHide.iterator(); hideIterator.hasNext();) {
			View view = (View) hideIterator.next();
			view.setVisibility(View.GONE);
		}
		for (Iterator clearIterator = viewsToClear.iterator(); clearIterator.hasNext();) {
			View view = (View) clearIterator.next();
			view.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
