package com.bramedor.yy.novel.ui;

/**
 * Started when the start field gains focus: asks the route card's handler (message 3) to
 * highlight the start field and dim the destination field.
 */
class StartFocusRunnable implements Runnable {
    final StartFocusListener listener;

    StartFocusRunnable(StartFocusListener l) {
        super();
        listener = l;
    }

    @Override
    public void run() {
        listener.page.uiHandler.sendEmptyMessage(3);
    }
}
