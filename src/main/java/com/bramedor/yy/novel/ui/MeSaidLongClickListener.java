/*
 * Long-press handler for a said-card: it logs the press, refreshes MainActivity's alarm intro and
 * picks an upward or downward popup layout from where the card sits on screen. It wires the four
 * buttons to listeners that share this object and stores the popup on the card so those listeners
 * can dismiss it.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class MeSaidLongClickListener implements View.OnLongClickListener {
	
	final MeSaidCard holder;
	
	MeSaidLongClickListener(MeSaidCard holder){
		this.holder = holder;
	}
	
	@Override
	public boolean onLongClick(View v) {
		LogUploader.recordClick(holder.context, "me_said", "me_said_text_long", -1, null);
		int[] location = new int[2];
		holder.view.getLocationInWindow(location);
		final int src_x = location[0];
		final int src_y = location[1];
		final int screenHeight = ((MainActivity)holder.context).getScreenHeight();
		final int MIN_INTERVAL = 100;
		final int mMeSaidHeight = holder.view.getMeasuredHeight();
		int mYOffset = 0;
		
		View view = null;
		((MainActivity)holder.context).refreshAlarmIntro();
		
		// A card whose bottom edge comes within 100 px of the screen height uses the upward
		// layout; e.g. screenHeight 1920, src_y 1700, height 150 gives 1850 >= 1820, so the up
		// layout is chosen.
		if ((src_y + mMeSaidHeight) >= screenHeight - MIN_INTERVAL) {
			view = LayoutInflater.from(holder.context).inflate(
					R.layout.me_said_popup_window_up, null);
			if (src_y > 0) {
				mYOffset = -(mMeSaidHeight + 75);
			}
			else {
				// If the card's top is at or above the window top, the offset is based on half the
				// screen, not card height plus 75; e.g. src_y -200, height 2000, screen 1920 gives
				// -1800 + 960 = -840.
				mYOffset = -(mMeSaidHeight + src_y) + screenHeight/2;
			}
		}
		else {
			view = LayoutInflater.from(holder.context).inflate(
					R.layout.me_said_popup_window, null);
		}
		view.findViewById(R.id.hersaid_pop_copy).setOnClickListener(
				new MeSaidCopyListener(this));
		view.findViewById(R.id.hersaid_pop_delete).setOnClickListener(
				new MeSaidDeleteListener(this));
		view.findViewById(R.id.hersaid_pop_deleteall).setOnClickListener(
				new MeSaidDeleteAllListener(this));
		view.findViewById(R.id.hersaid_pop_share).setOnClickListener(
				new MeSaidShareListener(this));
		holder.popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		holder.popup.setBackgroundDrawable(new BitmapDrawable());
		holder.popup.setFocusable(true);
		holder.popup.setOutsideTouchable(true);
		holder.popup
				.showAsDropDown(holder.view.findViewById(R.id.me_said_text), 0, mYOffset);

		return true;
	}	
}
