/*
 * Runs after a row's own collapse animation and shows its divider again. The exception is the last
 * quick-command row (helpType 4, position 6), which gets the bottom-row background with zero
 * padding and hides its dividers and the search-more divider.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.animation.AnimationCallback;

class HelpItemCollapseCallback implements AnimationCallback {
	final HelpItemClickListener owner;
	HelpItemCollapseCallback(HelpItemClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onPrepare() {
		
	}
	
	@Override
	public void onFinish() {
		if(owner.owner.helpType == 4 && owner.position == 6){
			owner.itemDivider.setVisibility(View.GONE);
			owner.itemLayout.setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
			owner.itemLayout.setPadding(0, 0, 0, 0);
			owner.contentDivider.setVisibility(View.GONE);
			owner.owner.searchMoreDivider.setVisibility(View.GONE);
		}else{
			owner.itemDivider.setVisibility(View.VISIBLE);
		}
	}
}
