/*
 * Sends the edited words from a MeSaidCard's resend editor as a new query.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ResendConfirmListener implements View.OnClickListener {
    final MeSaidCard owner;
    ResendConfirmListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(owner.context, owner.name, "resend_comfirm", -1, null);
        // Blank or whitespace-only input only records the click and leaves the editor open.
        if(owner.resendInput.getText() != null
            && owner.resendInput.getText().toString().trim().length() != 0) {
            owner.view.findViewById(R.id.anim_target).setVisibility(View.VISIBLE);
            // saidText shows the input as typed, while the query is sent with the surrounding
            // whitespace trimmed.
            owner.saidText.setText(owner.resendInput.getText());
            owner.resendLayout.setVisibility(View.GONE);
            ((MainActivity)owner.context).trimItems(owner.index);
            ((MainActivity)owner.context).sendQuery(owner.resendInput.getText().toString().trim(), false, null, true, "MainActivity");
            ((MainActivity)owner.context).hideKeyboard();
        }
    }
}
