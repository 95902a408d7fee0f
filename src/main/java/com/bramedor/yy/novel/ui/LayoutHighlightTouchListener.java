/*
 * Touch listener that paints the given layout blue while a finger goes down and white on any other
 * touch action.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

class LayoutHighlightTouchListener implements View.OnTouchListener {
	final CalculatorActivity activity;
	final RelativeLayout layout;

	LayoutHighlightTouchListener(
			final CalculatorActivity activity,
			final RelativeLayout layout) {

		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			layout.setBackgroundResource(R.drawable.calculator_blue);
			// Setting a background resource can apply the drawable's own padding, so padding is
			// reset to zero to keep the children's placement unchanged.
			layout.setPadding(0, 0, 0, 0);
		} else {
			layout.setBackgroundResource(R.drawable.calculator_white);
			layout.setPadding(0, 0, 0, 0);
		}
		// Returning false leaves the event unconsumed, so the layout's own click handling still
		// runs.
		return false;
	}
}
