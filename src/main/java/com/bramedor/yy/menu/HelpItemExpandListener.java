/*
 * Callbacks for the expand animation started by HelpItemClickListener. Its field named adapter is
 * that click listener, and adapter.adapter reaches the HelpListAdapter. onPrepare scrolls the list
 * toward the row, using a different ListView call for each API level. onFinish flips the arrow,
 * hides contentLayout, re-tags the row, and records it as the adapter's single expanded view and
 * index.
 */
package com.bramedor.yy.menu;

import android.os.Build;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.animation.AnimationCallback;
import com.bramedor.yy.util.Logger;

/**
 * Listener attached to expand operation
 */
class HelpItemExpandListener implements AnimationCallback{
	final HelpItemClickListener adapter;
	final int position;
	final HelpItemViewHolder holder;
	final View view;
	
	HelpItemExpandListener(HelpItemClickListener adapter, final int position, HelpItemViewHolder holder, View view) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onPrepare() {
		Logger.debug("HelpListAdapter", "open view " + String.valueOf(position) + " DoStart");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			adapter.adapter.listView.smoothScrollToPositionFromTop(position, 0);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			int firstVisiblePosition = adapter.adapter.listView.getFirstVisiblePosition();
			int lastVisiblePosition = adapter.adapter.listView.getLastVisiblePosition();
			if (position < firstVisiblePosition) {
				adapter.adapter.listView.smoothScrollToPosition(position);
			} else {
				// The target is computed from the visible range. For example, with first visible
				// 3, last visible 8 and position 5, it scrolls to 5 - 3 + 8 - 2 = 8.
				adapter.adapter.listView.smoothScrollToPosition(position-firstVisiblePosition + lastVisiblePosition-2);
			}
		} else {
			adapter.adapter.listView.setSelectionFromTop(position, 0);
		}
	}

	@Override
	public void onFinish() {
		Logger.debug("HelpListAdapter", "open view " + String.valueOf(position) + " DoEnd");
		
		holder.arrowView.setImageResource(R.drawable.help_up);
		holder.contentLayout.setVisibility(View.GONE);
		view.setTag(new Object[] {
			holder,
			Integer.valueOf(position)});
		// record state
		adapter.adapter.hasExpanded = true;
		adapter.adapter.expandedView = view;
		adapter.adapter.setExpandedIndex(position);
		
		// Rows among the last three, such as positions 7 to 9 of 10, are always selected and clear
		// flagEnabled. Any other row jumps to the top only when the previously open row was above
		// it.
		if (position >= adapter.adapter.getCount()-3) {
			adapter.adapter.listView.setSelection(position);
			adapter.adapter.flagEnabled = false;
		} else {
			if (adapter.adapter.flagEnabled) {
				adapter.adapter.listView.setSelectionFromTop(position, 0);
				adapter.adapter.flagEnabled = false;
			}
		}
	}
}
