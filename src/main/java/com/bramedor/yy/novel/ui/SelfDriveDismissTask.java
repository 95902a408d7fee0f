/*
 * Posted to the page's uiHandler by the self-drive branch of TripQueryThread, and calls the page's
 * onEnterCallback on that handler's thread.
 */
package com.bramedor.yy.novel.ui;

class SelfDriveDismissTask implements Runnable {
	
	final TripQueryThread task;

	SelfDriveDismissTask( TripQueryThread oThis ) {
		task = oThis ;
	}

	@Override
	public void run() {
		task.owner.page.onEnterCallback.onEnter();	
	}

}
