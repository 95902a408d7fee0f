/*
 * Builds a HerSaidView from params and flag, then hides the read buttons of the previous current
 * text item. It inflates the view's layout using contentLayout's layout params without attaching
 * it, binds it and makes it the current text item. Finally it posts PopupReadyRunnable, which
 * inserts the view and uses speak and text.
 */
package com.bramedor.yy.novel.ui;

import android.view.LayoutInflater;

import java.util.Map;

class ShowPopupRunnable implements Runnable {

    final MainActivity activity;

    final Map params;

    final boolean flag;

    final boolean speak;

    final String text;

    ShowPopupRunnable(MainActivity activity, Map params, boolean flag, boolean speak, String text) {
        this.activity = activity;
        this.params = params;
        this.flag = flag;
        this.speak = speak;
        this.text = text;
    }

    @Override
    public void run() {
        HerSaidView popup = new HerSaidView(activity, params, flag);
        if (activity.currentTextItem != null) {
            activity.currentTextItem.hideReadButtons();
        }
        popup.setView(LayoutInflater.from(activity).inflate(popup.getType(),
                activity.contentLayout, false));
        popup.bind();
        activity.currentTextItem = popup;
        activity.delayHandler.post(new PopupReadyRunnable(this, popup));
    }

}
