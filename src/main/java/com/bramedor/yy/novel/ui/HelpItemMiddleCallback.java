/*
 * Runs after a row finishes expanding. For the last quick-command row it switches to the
 * middle-row background and shows the content and search-more dividers; for every other row it
 * does nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.animation.AnimationCallback;

class HelpItemMiddleCallback implements AnimationCallback {
	final HelpItemClickListener owner;
	HelpItemMiddleCallback(HelpItemClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onPrepare() {
		
	}
	@Override
	public void onFinish() {
		if(owner.owner.helpType == 4 && owner.position == 6){
			owner.itemLayout.setBackgroundResource(R.drawable.vr_middle_pressed_bg_style);
			owner.itemLayout.setPadding(0, 0, 0, 0);
			owner.contentDivider.setVisibility(View.VISIBLE);
			owner.owner.searchMoreDivider.setVisibility(View.VISIBLE);
		}
	}
}
