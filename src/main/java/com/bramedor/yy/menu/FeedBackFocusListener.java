/*
 * Swaps an EditText's hint out while it has focus. On focus the hint is saved into the view's tag
 * and blanked; on blur it is restored from the tag.
 */
package com.bramedor.yy.menu;

import android.view.View;
import android.widget.EditText;

class FeedBackFocusListener implements View.OnFocusChangeListener {

    final MenuFeedBackActivity feedBackActivity;

    FeedBackFocusListener(MenuFeedBackActivity feedBackActivity) {
        this.feedBackActivity = feedBackActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        EditText editText = (EditText) v;
        if (!hasFocus) {
            // A null tag means no hint was saved, so the hint is left unchanged.
            if (editText.getTag() != null) {
                editText.setHint(editText.getTag().toString());
            }
        } else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        }
    }
}
