/*
 * Background thread for LoopRequestService that sends the request off the main thread and reports
 * back through the service's handler. It posts the "res" array as msg.obj on success and an empty
 * message on any failure.
 */
package com.bramedor.yy.core.message;

import android.os.Message;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;

import org.json.JSONArray;

class FetchThread extends Thread {
	
	final SpeechRequest request;
	
	final LoopRequestService service;
	
	FetchThread(LoopRequestService service, SpeechRequest request){
		this.service = service;
		this.request = request;
	}
	
	@Override
	public void run(){
		try{
			Json2Response response = RooterClient.send(request);
			if (response==null || response.getRootJson()==null){
				// An empty message has a null obj, which RecallHandler treats as nothing to show
				// and answers by stopping the service.
				service.handler.sendEmptyMessage(0);
				return;
			}
			JSONArray array =null;
			array = response.getRootJson().getJSONArray("res");
			if (array == null) throw new Exception();
			final Message message = service.handler.obtainMessage();
			message.obj = array;
			service.handler.sendMessage(message);
		}catch(Exception e){
			e.printStackTrace();
			service.handler.sendEmptyMessage(0);
		}
	}
}
