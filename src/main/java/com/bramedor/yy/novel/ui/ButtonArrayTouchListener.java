/*
 * Touch listener that paints button 7 of the shared button array blue while a finger goes down and
 * white on any other touch action.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramedor.res.R;

class ButtonArrayTouchListener implements View.OnTouchListener {
	final CalculatorActivity activity;
	final Button[] buttons;

	ButtonArrayTouchListener(
			final CalculatorActivity activity,
			final Button[] buttons) {

		this.activity = activity;
		this.buttons = buttons;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons[7].setBackgroundResource(R.drawable.calculator_blue);
			// Setting a background resource can apply the drawable's own padding, so padding is
			// reset to zero to keep the button's content placement unchanged.
			buttons[7].setPadding(0, 0, 0, 0);
		} else {
			buttons[7].setBackgroundResource(R.drawable.calculator_white);
			buttons[7].setPadding(0, 0, 0, 0);
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
