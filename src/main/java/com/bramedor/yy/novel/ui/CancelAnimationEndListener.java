/*
 * Finishes a cancelled compose page after its fade-out ends. It removes the page's item from the
 * activity and marks the page checked, so a later onEnter does not remove it a second time.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

class CancelAnimationEndListener implements Animation.AnimationListener {
	final ComposePage page;
	
	CancelAnimationEndListener(ComposePage page) {
		this.page = page;
	}
	
    @Override
    public void onAnimationEnd(Animation flyoutAnim) {
    	((MainActivity) page.context).removeItemAt(page.index);//destory
    	page.checked = true;
    }
    
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
