/*
 * When the loading dialog is cancelled, tells updateHandler to skip its next result, cancels
 * pendingTask and speaks a cancel notice.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnCancelListener {

	final AppDownloadPage owner;

	CancelUpdateListener(AppDownloadPage page) {
		this.owner = page;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.owner.updateHandler.skipNext = true;
		// A failure here is only printed; the skip flag is already set.
		try {
			this.owner.pendingTask.cancel();
			((MainActivity) this.owner.context).speak("取消更新！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
