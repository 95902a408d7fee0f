/*
 * Runs the update fetch on its own thread and posts the outcome to the handler. Because
 * fetchUpdateInfo catches its own errors, a failed fetch usually arrives as what 1 with a null
 * obj, not as what 0.
 */
package com.bramedor.yy.version;

import android.os.Handler;
import android.os.Message;

final class UpdateThread extends Thread {
	
	final Handler handler;
	
	UpdateThread( Handler hdlr ) {
		handler = hdlr;
	}
	
	@Override
	public void run() {
		try {
			VersionInfo info = UpdateChecker.fetchUpdateInfo();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info;
			handler.sendMessage( msg );
		} catch ( Exception e ) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage( msg );
		}
	}
}
