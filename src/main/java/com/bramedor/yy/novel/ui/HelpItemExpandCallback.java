/*
 * Finishes the collapse of a previously open row after another row was clicked, giving that row
 * back its divider or the last-row look.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.animation.AnimationCallback;

class HelpItemExpandCallback implements AnimationCallback {
	final HelpItemClickListener owner;
	final View itemDivider;
	final RelativeLayout itemLayout;
	final View contentDivider;
	HelpItemExpandCallback(HelpItemClickListener owner,View helpItemDivider,RelativeLayout helpItemRelativeLayout,View helpItemContentDivider){
		this.owner = owner;
		this.itemDivider = helpItemDivider;
		this.itemLayout = helpItemRelativeLayout;
		this.contentDivider = helpItemContentDivider;
	}
	@Override
	public void onPrepare() {
		
	}
	
	@Override
	public void onFinish() {
		// By the time this runs, itemChecked already marks the newly clicked row, so the test asks
		// whether index 6 is checked now; the short-circuit keeps get(6) from running unless
		// helpType is 4.
		if(owner.owner.helpType == 4 && (Boolean) owner.owner.itemChecked.get(6)){
			itemDivider.setVisibility(View.GONE);
			itemLayout.setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
			itemLayout.setPadding(0, 0, 0, 0);
			contentDivider.setVisibility(View.GONE);
			owner.owner.searchMoreDivider.setVisibility(View.GONE);
		}else{
			itemDivider.setVisibility(View.VISIBLE);
		}
	}
}
