/*
 * Shows a pressed look on buttons[5]: blue background on ACTION_DOWN and white on any other touch
 * action. Here padding is set before the background is changed.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramedor.res.R;

class ExtraButtonTouchListener implements View.OnTouchListener {

	final Button[] buttons;

	final CalculatorActivity activity;

	ExtraButtonTouchListener(CalculatorActivity activity, Button[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	public boolean onTouch(View v, MotionEvent event) {
		//判断多余的一个按钮按下事件
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			buttons[5].setPadding(0, 0, 0, 0);
			buttons[5].setBackgroundResource(R.drawable.calculator_blue);
		} else {
			buttons[5].setPadding(0, 0, 0, 0);
			buttons[5].setBackgroundResource(R.drawable.calculator_white);
		}
		// Returning false keeps the event flowing to any click handling on the button.
		return false;
	}
}
