package com.bramedor.yy.menu;

import com.bramedor.yy.util.ShortcutHelper;

/**
 * Runs the shortcut refresh in the background
 */
class IntroCleanupThread extends Thread{
	final BrameDorIntroActivity activity;
	
	IntroCleanupThread(BrameDorIntroActivity activity) {
		this.activity = activity;
	}

	@Override  
	public void run() {
		// Once start() is called, this refresh runs on the new thread, not the caller's.
		ShortcutHelper.refreshShortcut(activity);
	}
}
