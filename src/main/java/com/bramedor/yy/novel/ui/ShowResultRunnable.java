/*
 * Posted to the fragment's handler so that callback.onEnter runs on the handler's thread.
 */
package com.bramedor.yy.novel.ui;

class ShowResultRunnable implements Runnable {
    final FlightQueryThread owner;

    ShowResultRunnable(FlightQueryThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.owner.callback.onEnter();
    }
}
