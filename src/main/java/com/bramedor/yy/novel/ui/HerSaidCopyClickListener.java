/*
 * Click handler for the copy button in a HerSaidItem's long-press popup: it logs the click,
 * dismisses the item's popupWindow, puts the item's full text (not the shortened displayText) on
 * the clipboard through the legacy android.text.ClipboardManager and shows a short confirmation
 * toast.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;

class HerSaidCopyClickListener implements View.OnClickListener {
    final HerSaidLongClickListener parent;

    HerSaidCopyClickListener(HerSaidLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.parent.herSaidItem.context, "her_said", "hersaid_pop_copy", -1, null);
        this.parent.herSaidItem.popupWindow.dismiss();
        ((ClipboardManager) this.parent.herSaidItem.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.parent.herSaidItem.text);
        Toast.makeText(this.parent.herSaidItem.context, "复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
