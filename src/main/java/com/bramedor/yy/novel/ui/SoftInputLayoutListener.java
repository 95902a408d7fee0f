/*
 * Watches layout passes of a view and compares its height with the height from the previous pass,
 * kept in activity.pendingCount. From that change it shows or hides the voice input bar. Neither
 * change happens while voiceInputView has focus.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bramedor.yy.util.Logger;

class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    final View view;

    SoftInputLayoutListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int rootViewHeight = view.getRootView().getHeight();
        int viewHeight = view.getHeight();
        int screenHeight = activity.getScreenHeight();
        Logger.debug("softinput", viewHeight + "");
        int statusBarHeight = rootViewHeight - viewHeight;
        // Shows the bar when the view grew and now lies within 200 px of the screen height.
        // Example: screen 1920, view from 1100 to 1800 gives 1920 - 1800 = 120 < 200.
        if (activity.pendingCount < viewHeight && (screenHeight - viewHeight) < 200
                && !activity.voiceInputView.hasFocus()) { // 认为软键盘显示了
            activity.showVoiceInputBar();
            if (activity.pendingFlag) {
                activity.showVoiceInput();
            }
            Logger.debug("softinput", "show");
        }
        // Hides the bar when the view shrank by more than a third of the screen. Example: screen
        // 1920, view from 1800 to 1100 gives 820 > 640.
        if (activity.pendingCount > viewHeight && (screenHeight - viewHeight) > screenHeight / 3
                && !activity.voiceInputView.hasFocus()) {
            Logger.debug("softinput", "hide");
            activity.hideVoiceInputBar();
        }
        // Saves this pass's height as the baseline for the next comparison.
        activity.pendingCount = viewHeight;
    }

}
