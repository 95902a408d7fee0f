/*
 * Handles touches on the search-more row at the bottom of the help list. Pressing shows a pressed
 * background. Lifting logs the click, opens the help screen for the current helpType and clears
 * the background. A cancel only clears the background.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.menu.HelpMenuData;
import com.bramedor.yy.stats.LogUploader;

class SearchMoreTouchListener implements View.OnTouchListener {
	
	final HerSaidView owner;
	final LinearLayout listLayout;
	
	SearchMoreTouchListener(HerSaidView owner, LinearLayout layout){
		this.owner = owner;
		this.listLayout = layout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			listLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			listLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(owner.context, "HerSaidHelpItem", "mHelpImageView", -1, null);
			// Types 0 to 3 pass their own number; type 4 opens nothing, and bind() hides this
			// row's content for that type.
			if(owner.helpType == 0){
				HelpMenuData.openHelpActivity(owner.context,0);
			}else if(owner.helpType == 1){
				HelpMenuData.openHelpActivity(owner.context,1);
			}else if(owner.helpType == 2){
				HelpMenuData.openHelpActivity(owner.context,2);
			}else if(owner.helpType == 3){
				HelpMenuData.openHelpActivity(owner.context,3);
			}
			listLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			listLayout.setBackgroundResource(0);
			break;
		default:
			break;
		}
		// Returning true for every event, including ACTION_DOWN, is what makes the view keep
		// receiving the later UP or CANCEL events.
		return true;
	}
	
}
