/*
 * Expands or collapses one help row so the list behaves as an accordion: clicking an open row
 * collapses it, and clicking a closed row first collapses the row that is open, then expands this
 * one. State is shared through the owning HerSaidView's itemChecked, itemExpanded,
 * expandedItemView and expandCount. The three callback classes finish the divider and background
 * changes when each slide animation ends.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.animation.ViewSlideAnimator;
import com.bramedor.yy.stats.LogUploader;

class HelpItemClickListener implements View.OnClickListener {
	
	final HerSaidView owner;
	final int position;
	final ImageView expandIcon;
	final LinearLayout contentLayout;
	final View itemDivider;
	final RelativeLayout itemLayout;
	final View contentDivider;
	final View itemView;
	
	HelpItemClickListener(HerSaidView view,int position, ImageView imgView,LinearLayout itemContentLinearLayout,View helpItemDivider,RelativeLayout helpItemRelativeLayout,View helpItemContentDivider,View helpItemView){
		this.owner = view;
		this.position = position;
		this.expandIcon = imgView;
		this.contentLayout = itemContentLinearLayout;
		this.itemDivider = helpItemDivider;
		this.itemLayout = helpItemRelativeLayout;
		this.contentDivider = helpItemContentDivider;
		this.itemView = helpItemView;
	}
	
	@Override
	public void onClick(View v) {
		LogUploader.recordClick(owner.context, "HerSaidHelpItem", "helpItemRelativeLayout", position, null);
		// itemChecked is true only at the expanded row, so this branch means the clicked row is
		// currently open.
		if((Boolean) owner.itemChecked.get(position)){
			expandIcon.setImageResource(R.drawable.help_down);
			ViewSlideAnimator.collapseWithCallback(contentLayout, owner.animDuration, new HelpItemCollapseCallback(this));
			owner.itemExpanded = false;
			owner.expandedItemView = null;
			owner.updateItemStates(-1);
		}else{
			if(owner.itemExpanded && owner.expandedItemView != null){
				
				// The open row's subviews are looked up again from its root view, because this
				// listener holds only its own row's views.
				final View itemDivider = owner.expandedItemView.findViewById(R.id.help_item_divider);
				LinearLayout itemContentLinearLayout = (LinearLayout) owner.expandedItemView.findViewById(R.id.help_item_content_linearlayout);
				RelativeLayout helpItemRelativeLayout = (RelativeLayout) owner.expandedItemView.findViewById(R.id.help_item_relativelayout);
				View helpItemContentDivider = owner.expandedItemView.findViewById(R.id.help_item_content_divider);
				ImageView imgView = (ImageView) owner.expandedItemView.findViewById(R.id.help_item_control_imageview);
				
				ViewSlideAnimator.collapseWithCallback(itemContentLinearLayout, owner.animDuration, new HelpItemExpandCallback(this, itemDivider, helpItemRelativeLayout, helpItemContentDivider));
				imgView.setImageResource(R.drawable.help_down);
				owner.itemExpanded = false;
				owner.expandedItemView = null;
				owner.updateItemStates(-1);
			}
			
			// Marks only this row as checked, replacing the all-false list written just above;
			// HelpItemExpandCallback reads this list when the other row's collapse ends.
			owner.updateItemStates(position);
			
			// The hint icon on the first sample row appears only on the first expansion after the
			// view was built, and only when the help list opened by itself; expandCount rises
			// below, so later expansions skip it.
			if(owner.expandCount == 0 && owner.showHelpItems){
				owner.fillHelpItems(contentLayout, owner.itemContents[position],true,position);
			}else{
				owner.fillHelpItems(contentLayout, owner.itemContents[position],false,position);
			}
			expandIcon.setImageResource(R.drawable.help_up);
			ViewSlideAnimator.expand(contentLayout, owner.animDuration, new HelpItemMiddleCallback(this));
			
			// The divider stays hidden while the row is open, and the collapse callbacks restore
			// it.
			itemDivider.setVisibility(View.GONE);
			
			owner.itemExpanded = true;
			owner.expandedItemView = itemView;
			
			owner.expandCount ++;
		}
	}
}
