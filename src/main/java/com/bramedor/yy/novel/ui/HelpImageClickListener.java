/*
 * Opens or closes a HerSaidView's help list when its help icon is clicked. Each click is logged
 * and the keyboard is hidden through the owner's context, which must be a MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

/**
 * 帮助按钮点击事件
 */
class HelpImageClickListener implements View.OnClickListener {
	
	final HerSaidView owner;
	HelpImageClickListener(HerSaidView owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(owner.context, "HerSaidHelpItem", "mHelpImageView", -1, null);
		// helpListVisible is the only record of the open state, so it must flip together with the
		// layout's visibility.
		if(owner.helpListVisible){
			owner.helpListLayout.setVisibility(View.GONE);
			owner.helpImageView.setImageResource(R.drawable.help_button_close_bg_style);
			owner.helpListVisible = false;
		}else{
			owner.helpListLayout.setVisibility(View.VISIBLE);
			owner.helpImageView.setImageResource(R.drawable.help_button_open_bg_style);
			owner.helpListVisible = true;
		}
		((MainActivity)owner.context).hideKeyboard();
		
		
	}
}
