package com.bramedor.yy.keylocker;

/**
 * Started when speech ends and the result is awaited: hands the loading spinner to the view's
 * UI thread, which shows it while the view is still loading.
 */
class LoadingThread extends Thread {
	final unLockView view;

	LoadingThread(unLockView v) {
		view = v;
	}

	@Override
	public void run() {
		view.post(new Runnable() {
			public void run() {
				view.updateSoundAnimation();
			}
		});
	}
}
