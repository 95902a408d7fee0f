/*
 * Closes the resend editor without sending. It records the click, shows the animated view again,
 * and hides the resend layout and the keyboard; the said text is unchanged.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class ResendCancelListener implements View.OnClickListener {
    final MeSaidCard owner;
    ResendCancelListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(owner.context, owner.name, "resend_cancel", -1, null);
        owner.view.findViewById(R.id.anim_target).setVisibility(View.VISIBLE);
        owner.resendLayout.setVisibility(View.GONE);
        ((MainActivity)owner.context).hideKeyboard();
    }

}
