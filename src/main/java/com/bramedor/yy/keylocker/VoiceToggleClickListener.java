/*
 * Any click on the attached view tells the locker's unlockView that the intro was dismissed.
 */
package com.bramedor.yy.keylocker;

import android.view.View;

class VoiceToggleClickListener implements View.OnClickListener {
    final KeyLocker locker;

    VoiceToggleClickListener(KeyLocker v) {
        locker = v;
    }

    public void onClick(View v) {
        locker.unlockView.onIntroDismissed();
    }
}
