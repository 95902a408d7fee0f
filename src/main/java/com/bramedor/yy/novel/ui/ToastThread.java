package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * Shows a toast from a worker thread, hides the buffering text and steps the service back one
 * track.
 */
class ToastThread extends Thread {
	
	final MusicPlayer bar;
	final String text;
	
	ToastThread(MusicPlayer bar, String text) {
		this.bar = bar;
		this.text = text;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on the calling thread. loop() then runs until that looper is
		// quit.
		Looper.prepare();
		try {
			Toast.makeText(bar.context, text, 300).show();
			// Views belong to the UI thread, so the buffering text is hidden there.
			this.bar.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (bar.bufferText.getVisibility() == View.VISIBLE)
						bar.bufferText.setVisibility(View.GONE);
				}
			});
			this.bar.playService.previous();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The looper is quit once the toast has been shown and hidden (a long toast shows for
		// 3.5 s), so the thread ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Looper.myLooper().quit();
			}
		}, 3500);
		Looper.loop();
	}
}
