/*
 * Handler on the preprocessing thread's looper that passes each message on to its PreprocessThread
 * owner's dispatchMessage.
 */
package com.evrovan.speech.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PreprocessHandler extends Handler {
	final PreprocessThread owner;

	PreprocessHandler(PreprocessThread owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.dispatchMessage(msg);
	}
}
