/*
 * Started service that makes one recall fetch per start. onStartCommand builds a type 8 request
 * marked as coming from a notification, and a FetchThread sends it and posts the result to the
 * RecallHandler, which shows any recall notification and then calls stopSelf.
 */
package com.bramedor.yy.core.message;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;

public class LoopRequestService extends Service {

	/**
	 * Created together with the service instance, which Android constructs on the main thread, so
	 * the results from FetchThread are handled there.
	 */
	protected Handler handler = new RecallHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		SpeechRequest request = 
				new SpeechRequest(MainActivity.getDeviceId(this), 8);
		request.setVersionType(Integer.toString(2));
		request.setFromNotify(1);
		request.setEid(DeviceInfo.getChannelId(this));
		request.setVersion(DeviceInfo.getVersionCode(this));
		
		//2. session state
    	if (SessionState.getInstance().context == null)
    		SessionState.getInstance().context = this;
    	
    	new FetchThread(this, request).start();
    	
		return START_STICKY;
	}
}
