/*
 * Forwards messages with what 0 through 5 to the listener's onStatus with the same value, on the
 * thread whose Looper the handler is bound to; other values are ignored.
 */
package com.quararex.voice.recognition.pipeline;

import android.os.Handler;
import android.os.Message;

import com.quararex.voice.recognition.listener.ResultCodeListener;

public final class ResultHandler extends Handler {
	private ResultCodeListener listener = null;

	public ResultHandler(ResultCodeListener listener) {
		this.listener = listener;
	}

	/**
	 * Each call is wrapped so an exception thrown by the listener is printed and does not
	 * propagate out of the handler.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			try {
				this.listener.onStatus(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				this.listener.onStatus(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				this.listener.onStatus(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				this.listener.onStatus(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				this.listener.onStatus(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				this.listener.onStatus(5);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
