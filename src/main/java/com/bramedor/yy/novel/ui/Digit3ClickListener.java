/*
 * Handles the calculator's 3 key by appending the digit to both the expression text and the input
 * field, each held in CalculatorActivity's shared fields.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class Digit3ClickListener implements View.OnClickListener {
	final CalculatorActivity activity;
	
	Digit3ClickListener(CalculatorActivity activity2){
		this.activity=activity2;
	}
	@Override
	public void onClick(View v) {
		if (activity.decimalCount == 0) {
			if (activity.pendingAction == -1) {
				activity.pendingAction = 0;
			}
			activity.digitCount = 0;
			activity.expression += Integer.toString(3);
			activity.expressionText.setText(activity.expression);
		} else if (activity.decimalCount == 1) {
			activity.expression = "";
			activity.digitCount = 0;
			activity.lastDigitIndex = 0;
			activity.decimalCount = 0;
			activity.pendingAction = 0;
			activity.expression += Integer.toString(3);
			activity.expressionText.setText(activity.expression);
		}
		// Input "12" with pressedCount 1 becomes "3" and pressedCount drops to 0; with
		// pressedCount 0, or with input "12.", the digit is appended instead, giving "123" or
		// "12.3".
		if (activity.pressedCount == 1 && (!activity.inputText.endsWith("."))) {
			activity.inputText = "";
			activity.inputText += Integer.toString(3);
			activity.inputEdit.setText(activity.inputText);
			activity.pressedCount = 0;
		} else {
			activity.inputText += Integer.toString(3);
			activity.inputEdit.setText(activity.inputText);
		}
		activity.rootView = v;
	}

}
