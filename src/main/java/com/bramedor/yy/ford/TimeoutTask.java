/*
 * Runs when the scheduleCallback delay elapses, completing the pending callback once and clearing
 * it.
 */
package com.bramedor.yy.ford;

class TimeoutTask implements Runnable {
    final AppLinkService service;

    TimeoutTask(AppLinkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.pendingCallback.onComplete();
        service.pendingCallback = null;
    }
}
