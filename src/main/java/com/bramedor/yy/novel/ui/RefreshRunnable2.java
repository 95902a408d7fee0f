/*
 * Calls the host page's onEnter on the adapter's handler thread after dispatch.
 */
package com.bramedor.yy.novel.ui;

class RefreshRunnable2 implements Runnable {
	final QueryThread2 owner;
	
	RefreshRunnable2(QueryThread2 pQueryThread){
		owner = pQueryThread;
	}
	public void run() {
		owner.owner.adapter.listenerHost.onEnter();
	}
}
