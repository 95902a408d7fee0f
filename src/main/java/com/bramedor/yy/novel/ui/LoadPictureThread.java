/*
 * Runs off the UI thread: loads the image URL of the owner's news entry at index, scales it into
 * newsBitmaps[index], then notifies the owner's handler.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.bramedor.yy.vr.model.NewsItem2;

class LoadPictureThread extends Thread {

	final VariousVrCard owner;

	private int index;

	public LoadPictureThread(VariousVrCard owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	public void run() {
		Looper.prepare();
		Bitmap bitmap = owner.loadBitmap(((NewsItem2) owner.news.get(index)).getImageUrl());
		owner.newsBitmaps[index] = owner.scaleNewsBitmap(bitmap);
		Message msg = new Message();
		// Code 3 routes to the news-thumbnail branch of the handler, and arg1 tells it which slot
		// was filled.
		msg.what = 3;
		msg.arg1 = index;
		owner.handler.sendMessage(msg);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
