package com.bramedor.yy.menu.dialog;

/**
 * Called with the entry under the finger each time the touched band changes.
 */
public interface OnLetterChangedListener {
	void onLetterChanged(String letter);
}
