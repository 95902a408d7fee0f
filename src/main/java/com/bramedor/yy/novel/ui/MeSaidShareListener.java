/*
 * Share entry of the said-card popup: it closes the popup, then hands MainActivity to the options
 * menu controller's share-with-image routine. Unlike the other entries, it logs no click.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.OptionsMenuController;

class MeSaidShareListener implements View.OnClickListener {
	
	final MeSaidLongClickListener parent;
	
	MeSaidShareListener(MeSaidLongClickListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(View v) {
		parent.holder.popup.dismiss();
		OptionsMenuController.shareWithImage((MainActivity)parent.holder.context);
	}
}
