/*
 * Toggles a help row when its header is clicked. The header's parent carries a tag of [holder,
 * position]. The listener refills the row's example phrases, then either collapses the row if
 * expandedStates marks it open, or collapses the adapter's previously expanded view and starts
 * expanding this one. The fields hasExpanded, expandedView, the expanded index and flagEnabled are
 * shared with HelpItemExpandListener, which records the new open row once the animation ends.
 */
package com.bramedor.yy.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.animation.ViewSlideAnimator;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

/**
 * Expands or collapses a help item when its header is clicked
 */
class HelpItemClickListener implements View.OnClickListener {
	final HelpListAdapter adapter;
	
	HelpItemClickListener(HelpListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's direct parent must be tagged with an Object[] holding the holder
		// first and an Integer position second, or these casts throw.
		View tempView = (View)v.getParent();
		Object[] tempArr = (Object[])tempView.getTag();			
		HelpItemViewHolder holder = (HelpItemViewHolder)tempArr[0];
		final int position = (Integer)((Object[])tempView.getTag())[1];
		
		LogUploader.recordClick(adapter.context, "HelpListAdapter", "helpItemRelativeLayout", position, null);
		
		// Fill me said items
		adapter.fillMeSaidItems(holder.expandableLayout, adapter.descriptions[position]);
		
		final View finalTempView = tempView;
		// expandedStates must hold a Boolean for this position, because a null entry would fail on
		// unboxing.
		if ((Boolean) adapter.expandedStates.get(position)) {				
			// close current item on second click
			holder.arrowView.setImageResource(R.drawable.help_down);
			holder.contentLayout.setVisibility(View.VISIBLE);
			ViewSlideAnimator.collapse(holder.expandableLayout, adapter.maxItems);
			// record content
			finalTempView.setTag(new Object[] {
					holder,
					Integer.valueOf(position)});
			// Clears the shared record, so the adapter has no open row after this collapse.
			adapter.hasExpanded = false;
			adapter.expandedView = null;
			adapter.setExpandedIndex(-1);
		} else {
			// Keeps at most one row open: the old row is collapsed before the new one starts
			// expanding.
			if (adapter.hasExpanded && adapter.expandedView != null) {
				// close last expanded item
				Logger.debug("HelpListAdapter", "close view " + String.valueOf(position));
				
				View divider = adapter.expandedView.findViewById(R.id.help_item_divider);
				LinearLayout contentLayout = (LinearLayout)adapter.expandedView.findViewById(R.id.help_item_content_linearlayout);
				ImageView control= (ImageView)adapter.expandedView.findViewById(R.id.help_item_control_imageview);								
	
				divider.setVisibility(View.VISIBLE);
				control.setImageResource(R.drawable.help_down);
				ViewSlideAnimator.collapse(contentLayout, adapter.maxItems);
				adapter.hasExpanded = false;
				adapter.expandedView = null;
				// This must run before setExpandedIndex(-1) below. It records whether the closed
				// row was above the new one. For example, closing row 2 and opening row 5 sets
				// flagEnabled to true, so the expand listener snaps row 5 to the top.
				if (adapter.getExpandedIndex() < position) {
					adapter.flagEnabled = true;
				} else {
					adapter.flagEnabled = false;
				}
				adapter.setExpandedIndex(-1);
			}
			ViewSlideAnimator.expand(holder.expandableLayout, adapter.maxItems, new HelpItemExpandListener(this, position, holder, finalTempView));				
		}	
	}
}
