/*
 * Runs off the UI thread: loads the image URL of the owner's videos entry at index, scales it into
 * videoBitmaps[index], then notifies the owner's handler.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.bramedor.yy.vr.model.VideoItem;

class LoadPosterThread extends Thread {

	final VariousVrCard owner;

	private int index;

	public LoadPosterThread(VariousVrCard owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	public void run() {
		Looper.prepare();
		Bitmap bitmap = owner.loadBitmap(((VideoItem) owner.videos.get(index)).getImageUrl());
		owner.videoBitmaps[index] = owner.scaleVideoBitmap(bitmap);
		Message msg = new Message();
		// Code 2 routes to the video branch of the handler, and arg1 tells it which slot was
		// filled.
		msg.what = 2;
		msg.arg1 = index;
		owner.handler.sendMessage(msg);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
