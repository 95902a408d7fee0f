/*
 * Shows a pressed look on buttons[4] (the equals key): the dark blue drawable on ACTION_DOWN and
 * the light blue one on any other action, with padding reset after each background change.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramedor.res.R;

class EqualsTouchListener implements View.OnTouchListener {
	final Button[] buttons;

	final CalculatorActivity activity;

	EqualsTouchListener(CalculatorActivity activity, Button[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	public boolean onTouch(View v, MotionEvent event) {
		//判断等号按钮按下事件
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons[4]
					.setBackgroundResource(R.drawable.calculator_darkblue_denghao);
			buttons[4].setPadding(0, 0, 0, 0);
		} else {
			buttons[4]
					.setBackgroundResource(R.drawable.calculator_lightblue_denghao);
			buttons[4].setPadding(0, 0, 0, 0);
		}
		// Not consuming the touch lets the click listener still handle the press.
		return false;
	}
}
