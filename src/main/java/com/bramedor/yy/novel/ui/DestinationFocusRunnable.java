package com.bramedor.yy.novel.ui;

/**
 * Started when the destination field gains focus: asks the route card's handler (message 4) to
 * highlight the destination field and dim the start field.
 */
class DestinationFocusRunnable implements Runnable {
    final DestinationFocusListener listener;

    DestinationFocusRunnable(DestinationFocusListener l) {
        super();
        listener = l;
    }

    @Override
    public void run() {
        listener.page.uiHandler.sendEmptyMessage(4);
    }
}
