/*
 * On a tap, hides the voice input bar and makes the field focusable again before requesting focus,
 * because bind and focus loss leave it unfocusable.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class InputClickListener implements View.OnClickListener {
	final ComposePage page;
	
	InputClickListener(ComposePage page) {
		this.page = page;
	}
	
    @Override
    public void onClick(View view) {
    	((MainActivity) page.context).hideVoiceInputBar();

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
