package com.bramedor.yy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one item per fling (the big-picture viewer and the intro pages), instead of
 * sliding by the fling's speed.
 */
public class BrameDorGallery extends Gallery {

	public BrameDorGallery(Context context) {
		super(context);
	}

	public BrameDorGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrameDorGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe to the right shows the previous item, one to the left the next one.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
