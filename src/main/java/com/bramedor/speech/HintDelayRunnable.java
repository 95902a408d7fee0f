/*
 * Delayed task posted by HintAreaAnimationListener that hides the controller's hint when it runs.
 */
package com.bramedor.speech;

class HintDelayRunnable implements Runnable {
    final HintAreaAnimationListener outer;

    HintDelayRunnable(HintAreaAnimationListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        outer.owner.hideHint();
    }
}
