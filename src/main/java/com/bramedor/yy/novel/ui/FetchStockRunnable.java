package com.bramedor.yy.novel.ui;

import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;

class FetchStockRunnable implements Runnable{
	final RefreshClickListener parent;
	FetchStockRunnable(RefreshClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// A Looper is prepared for this worker thread; it is quit before loop() at the end so the
		// thread can finish. The Toast below is shown on the view's handler thread.
		Looper.prepare();
				
		try {
			SpeechRequest request ;
			
			String ANDROID_ID = Settings.Secure.getString(parent.stockView.context.getContentResolver(),Settings.Secure.ANDROID_ID);
			
			request = new SpeechRequest(ANDROID_ID,1,0);
			request.setInputString(parent.stockView.deviceId) ;
			// Replaces the session's shared request with one whose input is the card's query.
			SessionState.getInstance().request =request;
			

			try {
				RequestDispatcher dispatcher = new RequestDispatcher();
				dispatcher.refreshForCodes(16101);
				if(	parent.stockView.listener != null)
					parent.stockView.handler.post(new UpdateRunnable(this));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			parent.stockView.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(parent.stockView.context, "暂时没有新的数据", 10).show();
				}
			});
		}
			
		// Sent after every attempt, whether or not the fetch failed.
		Message msg = new Message();
		msg.what = 1;
		parent.stockView.handler.sendMessage(msg);
		
		Looper.myLooper().quit();
		Looper.loop();

	}

}
