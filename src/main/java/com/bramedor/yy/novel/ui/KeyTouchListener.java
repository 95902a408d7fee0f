/*
 * Colors a calculator key while it is touched. ACTION_DOWN sets the blue background on the button
 * at index, and any other action, including move, up and cancel, sets the white one.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bramedor.res.R;

class KeyTouchListener implements View.OnTouchListener {
	final CalculatorActivity activity;
	final Button[] buttons;
	final int index;
	KeyTouchListener (CalculatorActivity activity, Button[] buttons, final int index) { 
		this.activity = activity;
		this.buttons = buttons;
		this.index = index;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	buttons[index].setBackgroundResource(R.drawable.calculator_blue);
	    	// Setting a background resource can change the view's padding, so the padding is reset
	    	// to zero after each change.
	    	buttons[index].setPadding(0, 0, 0, 0);
	    } else {
	    	buttons[index].setBackgroundResource(R.drawable.calculator_white);
	    	buttons[index].setPadding(0, 0, 0, 0);
	   	}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
