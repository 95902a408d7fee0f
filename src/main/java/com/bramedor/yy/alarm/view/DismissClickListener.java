/*
 * Tap handler for the hint image: it hides the image and stores true under the owner's key, so
 * later checks keep it hidden.
 */
package com.bramedor.yy.alarm.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private AlarmAutoDismiss owner;

    DismissClickListener(AlarmAutoDismiss autoDismiss) {
        owner = autoDismiss;
    }

    @Override
    public void onClick(View v) {
        owner.imageView.setVisibility(View.GONE);
        owner.store.putBoolean2(owner.key, true);
    }
}
