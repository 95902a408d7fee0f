/*
 * On a tap on the resend input, logs the tap and asks MainActivity to hide the voice input bar.
 * The cast needs the card's context to be MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.util.Logger;

class SoftInputClickListener implements View.OnClickListener {
    final MeSaidCard owner;
    SoftInputClickListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("softinput", "onClick");
        ((MainActivity)owner.context).hideVoiceInputBar();
    }
}
