/*
 * Shows a pressed look on buttons[0] (the plus key): blue on ACTION_DOWN and white on any other
 * action, with padding reset after each background change.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramedor.res.R;

class PlusTouchListener implements View.OnTouchListener{
	final Button[] buttons;
	
	final CalculatorActivity activity;
	
	PlusTouchListener(CalculatorActivity activity, Button[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}
	public boolean onTouch(View v, MotionEvent event) {
		//判断加号按钮按下事件
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons[0].setBackgroundResource(R.drawable.calculator_blue);
			buttons[0].setPadding(0, 0, 0, 0);
		}else {
			buttons[0].setBackgroundResource(R.drawable.calculator_white);
			buttons[0].setPadding(0, 0, 0, 0);
		}
		// The touch is not consumed, so the click listener still runs.
		return false;
	}
}
