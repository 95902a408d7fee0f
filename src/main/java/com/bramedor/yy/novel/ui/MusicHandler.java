/*
 * Message 0, with an Integer row position in obj, clears that row's play icon and title color in
 * the fragment; other codes are ignored.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

class MusicHandler extends Handler {
	
	final MusicFragment fragment;
	
	MusicHandler(MusicFragment musicFragment){
		this.fragment = musicFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			int position = (Integer)msg.obj;
			fragment.resetItemState(position);
			break;
		}
	}
}
