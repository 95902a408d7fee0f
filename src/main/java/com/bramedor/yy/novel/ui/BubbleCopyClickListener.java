/*
 * Click handler for the copy button in a HerSaidView bubble's long-press popup: it logs the click,
 * dismisses the popup, puts the view's words on the clipboard through the legacy
 * android.text.ClipboardManager and shows a short toast confirming the copy.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;

class BubbleCopyClickListener implements View.OnClickListener {
    final BubbleLongClickListener parent;

    BubbleCopyClickListener(BubbleLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.parent.herSaidView.context, "her_said", "hersaid_pop_copy", -1, null);
        this.parent.herSaidView.helpPopup.dismiss();
        ((ClipboardManager) this.parent.herSaidView.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.parent.herSaidView.words);
        Toast.makeText(this.parent.herSaidView.context, "复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
