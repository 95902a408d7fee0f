/*
 * On a tap on the said text, records the click. If the card allows editing, it replaces the text
 * with the resend editor, prefilled with the current words and with the cursor at the end. It then
 * shows the soft keyboard, scrolls to the card and hides the voice input bar.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class MeSaidTextClickListener implements View.OnClickListener {
    final MeSaidCard owner;
    MeSaidTextClickListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(owner.context, owner.name, "me_said_text", -1, null);
        if(owner.editable==false)
            return;
        owner.resendLayout.setVisibility(View.VISIBLE);
        owner.resendInput.setText(owner.saidText.getText());
        owner.resendInput.setSelection(owner.saidText.getText().length());
        owner.resendInput.requestFocus();
        owner.view.findViewById(R.id.anim_target).setVisibility(View.GONE);
        ((MainActivity)owner.context).showSoftInput(owner.resendInput);
        ((MainActivity)owner.context).scrollToPosition(owner.index);
        ((MainActivity)owner.context).hideVoiceInputBar();
    }
}
