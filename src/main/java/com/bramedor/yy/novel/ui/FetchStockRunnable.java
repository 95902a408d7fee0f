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
		// A Looper lets the Toast below be shown from this worker thread; loop() at the end keeps
		// the thread alive.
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
			Toast.makeText(parent.stockView.context, "暂时没有新的数据", 10).show();
		}
			
		// Sent after every attempt, whether or not the fetch failed.
		Message msg = new Message();
		msg.what = 1;
		parent.stockView.handler.sendMessage(msg);
		
		Looper.loop();

	}

}
