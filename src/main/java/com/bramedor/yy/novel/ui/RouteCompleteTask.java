/*
 * Runs on the handler's thread and notifies the fragment's result callback; QueryThread posts it
 * only when that callback is non-null.
 */
package com.bramedor.yy.novel.ui;

class RouteCompleteTask implements Runnable {
	final QueryThread task;

	RouteCompleteTask(QueryThread queryThread) {
		this.task = queryThread;
	}

	@Override
	public void run() {
		task.clickListener.fragment.resultCallback.onEnter(); 
	}
}
