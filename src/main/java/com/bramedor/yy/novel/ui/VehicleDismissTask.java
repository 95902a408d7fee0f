/*
 * Posted to the page's uiHandler by the train branch of TripQueryThread, and calls the page's
 * onEnterCallback on that handler's thread.
 */
package com.bramedor.yy.novel.ui;

class VehicleDismissTask implements Runnable {
	
	final TripQueryThread task;

	VehicleDismissTask( TripQueryThread oThis ) {
		task = oThis ;
	}

	@Override
	public void run() {
		task.owner.page.onEnterCallback.onEnter();	
	}

}
