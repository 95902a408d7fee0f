/*
 * Adds the target item's view to the owner's MainActivity and scrolls to the bottom so the new
 * item is in sight; the owner's context must be a MainActivity.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.novel.ui.MainActivity;

class ShowItemRunnable implements Runnable {
	final BaseItem 	owner;
	final BaseItem	target;
	
	ShowItemRunnable(BaseItem owner, BaseItem target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void run() {
		((MainActivity)owner.context).addItemView(target, false);
		((MainActivity)owner.context).scrollToBottom();
	}
}
