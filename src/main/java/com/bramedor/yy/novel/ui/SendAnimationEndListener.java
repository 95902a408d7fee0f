/*
 * After the send fade-out, swaps the compose item for a success item built from the recipient
 * name, the half-width number and the message text. It then resets the session code and marks the
 * page checked, so onEnter won't remove the item again.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.StringUtils;

import java.util.HashMap;

class SendAnimationEndListener implements Animation.AnimationListener {
	final ComposePage page;
	
	SendAnimationEndListener(ComposePage page) {
		this.page = page;
	}
	
    @Override
    public void onAnimationEnd(Animation flyoutAnim) {
        HashMap params = new HashMap();
        params.put("name", page.params.get("name"));
        // Normalised the same way sendSms does, so the success item shows the number that was sent
        // to.
        params.put("num", StringUtils.toHalfWidth(page.toNumberText
                .getText().toString()));
        params.put("content", page.inputField.getText()
                .toString());
        SendMessageSuccessPage successPage = new SendMessageSuccessPage(
                page.context, params);
        ((MainActivity) page.context)
                .addItem(successPage);
        ((MainActivity) page.context)
                .removeItemAt(page.index);
        SessionState.getInstance().code = 0;
        page.checked = true;
    }

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
