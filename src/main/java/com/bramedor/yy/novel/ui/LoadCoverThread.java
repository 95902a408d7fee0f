/*
 * Runs off the UI thread: loads the bitmap named by the key of the owner's pictures entry at
 * index, scales it into pictureBitmaps[index], then notifies the owner's handler.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;

import com.bramedor.yy.vr.model.KeyValue;

class LoadCoverThread extends Thread {

	final VariousVrCard owner;

	private int index;

	public LoadCoverThread(VariousVrCard owner, int index) {
		super();
		this.owner = owner;
		this.index = index;
	}

	public void run() {
		Looper.prepare();
		Bitmap bitmap = owner.loadBitmap(((KeyValue) owner.pictures.get(index)).getKey());
		owner.pictureBitmaps[index] = owner.scalePictureBitmap(bitmap);
		Message msg = new Message();
		// Code 1 routes to the picture-set branch of the handler, and arg1 tells it which slot was
		// filled.
		msg.what = 1;
		msg.arg1 = index;
		owner.handler.sendMessage(msg);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
