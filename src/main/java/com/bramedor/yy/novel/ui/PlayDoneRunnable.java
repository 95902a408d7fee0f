/*
 * Posted by PlayRunnable after its service calls; it resets the progress bar's secondary progress
 * to zero and logs any exception.
 */
package com.bramedor.yy.novel.ui;

class PlayDoneRunnable implements Runnable {
	
	final PlayRunnable parent;

	PlayDoneRunnable(PlayRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			parent.bar.progressSeekBar.setSecondaryProgress(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
