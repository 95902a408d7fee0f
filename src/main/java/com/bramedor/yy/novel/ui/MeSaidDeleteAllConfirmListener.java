/*
 * Positive button of the delete-all dialog: it logs, closes the dialog and the card popup, and has
 * MainActivity trim its items from index 0. It then builds a notice item and passes it to
 * removeItem at 0 before making it the current text item.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;

import java.util.HashMap;
import java.util.Map;

class MeSaidDeleteAllConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	final MeSaidDeleteAllListener parent;
	
	MeSaidDeleteAllConfirmListener(MeSaidDeleteAllListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			LogUploader.recordClick(parent.parent.holder.context, "me_said", "hersaid_pop_deleteall_pos", -1, null);
			dialog.cancel();
			parent.parent.holder.popup.dismiss();
			// The holder's context is cast to MainActivity, so this listener only works on cards
			// built with that activity; a NullPointerException anywhere in this block is printed
			// and swallowed.
			final MainActivity ma = ((MainActivity)parent.parent.holder.context);
			ma.trimItems(0);
			
			// 普通的通知消息
			final Map<String, Object> datas2 = new HashMap<String, Object>();
			datas2.put("words", "历史已删除！");
			final HerSaidItem ni = new HerSaidItem(parent.parent.holder.context, datas2, false);
			ma.removeItem(ni, 0);
			ma.setCurrentTextItem(ni);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}	
}
