/*
 * Handles a press of the digit 2 by extending or restarting two strings on the activity, the
 * expression in expressionText and the input in inputEdit, according to the activity's counters.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class CalculatorDigitTwoClickListener implements View.OnClickListener {

	final CalculatorActivity activity;

	CalculatorDigitTwoClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (this.activity.decimalCount == 0) {
			if (this.activity.pendingAction == -1) {
				this.activity.pendingAction = 0;
			}
			activity.digitCount = 0;
			activity.expression = activity.expression + "2";
			activity.expressionText.setText(activity.expression);
		} else if (this.activity.decimalCount == 1) {
			// A decimalCount of 1 restarts the expression as "2" and zeroes all four counters;
			// other nonzero counts leave the expression unchanged.
			activity.expression = "";
			this.activity.digitCount = 0;
			this.activity.lastDigitIndex = 0;
			this.activity.decimalCount = 0;
			this.activity.pendingAction = 0;
			activity.expression = activity.expression + "2";
			activity.expressionText.setText(activity.expression);
		}
		// After a press flagged by pressedCount 1 the digit replaces the input, unless the input
		// ends in a dot: "5." becomes "5.2".
		if (activity.pressedCount == 1
				&& !activity.inputText.endsWith(".")) {
			activity.inputText = "";
			activity.inputText = activity.inputText + "2";
			activity.inputEdit.setText(activity.inputText);
			activity.pressedCount = 0;
		} else {
			activity.inputText = activity.inputText + "2";
			activity.inputEdit.setText(activity.inputText);
		}
		activity.rootView = view;
	}
}
