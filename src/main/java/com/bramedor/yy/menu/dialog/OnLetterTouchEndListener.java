package com.bramedor.yy.menu.dialog;

/**
 * Called once when the finger lifts from the index strip.
 */
public interface OnLetterTouchEndListener{
	void onTouchEnd();
}
