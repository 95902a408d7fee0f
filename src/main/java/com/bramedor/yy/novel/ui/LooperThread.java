/*
 * Starts a minimum-priority thread that prepares and runs an Android Looper. The constructor waits
 * on lock until run has stored the looper, so getLooper returns it once construction ends.
 */
package com.bramedor.yy.novel.ui;

import android.os.Looper;

class LooperThread implements Runnable {
	private Looper looper;
	private final Object lock = new Object();
	
	/**
	 * 构造方法
	 * 
	 * @param name
	 */
	LooperThread(String name) {
		Thread thread = new Thread(null, this, name);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();

		synchronized (lock) {
			while (looper == null) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	public Looper getLooper() {
		return looper;
	}

	public void quitLooper() {
		looper.quit();
	}

	public void run() {	
		synchronized (lock) {
			Looper.prepare(); // Note. this call creates MessageQueue.
			looper = Looper.myLooper();
			// Notifies under the same lock and only after looper is set, so the waiting
			// constructor finds it non-null.
			lock.notifyAll();
		}

		Looper.loop();
	}
}
