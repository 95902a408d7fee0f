package com.bramedor.yy.location;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
		 
    final LocationService service;

	LocationHandler(LocationService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			
		}
	}
}
