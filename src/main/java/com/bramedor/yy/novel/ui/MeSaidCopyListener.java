/*
 * Handles the copy entry of a said-card's popup menu: it logs the click, closes the popup, puts
 * the card's text on the system clipboard and shows a short toast.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;

class MeSaidCopyListener implements View.OnClickListener {
	
	final MeSaidLongClickListener parent;
	
	MeSaidCopyListener(MeSaidLongClickListener listener){
		this.parent = listener;
	}
	
	@Override
	public void onClick(View v) {		
		LogUploader.recordClick(parent.holder.context, "me_said", "hersaid_pop_copy", -1, null);
		
		// The popup is dismissed before the clipboard is touched, so the menu is gone even if a
		// later step throws.
		parent.holder.popup.dismiss();
		final ClipboardManager clip = (ClipboardManager) parent.holder.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(parent.holder.saidText.getText());
		Toast.makeText(parent.holder.context, "复制到剪贴板",
				Toast.LENGTH_SHORT).show();
	}	
}
