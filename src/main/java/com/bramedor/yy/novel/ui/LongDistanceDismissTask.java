/*
 * Posted to the page's uiHandler by the long-distance branch of TripQueryThread, and calls the
 * page's onEnterCallback on that handler's thread.
 */
package com.bramedor.yy.novel.ui;

class LongDistanceDismissTask implements Runnable {
	
	final TripQueryThread task;

	LongDistanceDismissTask( TripQueryThread oThis ) {
		task = oThis;
	}

	@Override
	public void run() {
		task.owner.page.onEnterCallback.onEnter();
	}

}
