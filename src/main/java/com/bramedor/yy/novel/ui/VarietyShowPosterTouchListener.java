/*
 * Returning false from every touch lets the poster's own touch handling run unchanged; the stored
 * page is never read.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class VarietyShowPosterTouchListener implements android.view.View.OnTouchListener {
    final VarietyShowPage page;

    VarietyShowPosterTouchListener(VarietyShowPage opite) {
        this.page = opite;
    }

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		return false;
	}
}
