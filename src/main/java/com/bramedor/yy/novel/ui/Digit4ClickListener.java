/*
 * Handles a press of the "4" key on CalculatorActivity by appending "4" to two strings: the
 * expression line and the input field. It reads and resets several counters that other handlers on
 * the activity also change. `decimalCount` decides whether the expression keeps growing or starts
 * over. `pressedCount` decides whether the input text is replaced or extended.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class Digit4ClickListener implements View.OnClickListener {
	final CalculatorActivity activity;
	
	Digit4ClickListener(CalculatorActivity activity1) {
		this.activity = activity1;
	}

	public void onClick(View view) {
		// When `decimalCount` is 0 the digit joins the current expression. A `pendingAction` of -1
		// is moved to 0 first.
		if (this.activity.decimalCount == 0) {
			if (this.activity.pendingAction == -1) {
				this.activity.pendingAction = 0;
			}
			this.activity.digitCount = 0;
			CalculatorActivity calculatorActivity = this.activity;
			calculatorActivity.expression = (new StringBuilder(String
					.valueOf(calculatorActivity.expression))).append("4")
					.toString();
			this.activity.expressionText.setText(this.activity.expression);
		} else if (this.activity.decimalCount == 1) {
			this.activity.expression = "";
			this.activity.digitCount = 0;
			this.activity.lastDigitIndex = 0;
			this.activity.decimalCount = 0;
			this.activity.pendingAction = 0;
			CalculatorActivity calculatorActivity = this.activity;
			calculatorActivity.expression = (new StringBuilder(String
					.valueOf(calculatorActivity.expression))).append("4")
					.toString();
			this.activity.expressionText.setText(this.activity.expression);
		}

		// A `pressedCount` of 1 replaces the input with "4" and clears the flag, unless the input
		// ends with "." (for example "3."). In that case the digit is appended, giving "3.4".
		if (this.activity.pressedCount == 1 && !this.activity.inputText.endsWith(".")) {
			this.activity.inputText = "";
			CalculatorActivity activity1 = this.activity;
			activity1.inputText = (new StringBuilder(String
					.valueOf(activity1.inputText))).append("4").toString();
			this.activity.inputEdit.setText(this.activity.inputText);
			this.activity.pressedCount = 0;
		} else {
			CalculatorActivity activity1 = this.activity;
			activity1.inputText = (new StringBuilder(String
					.valueOf(activity1.inputText))).append("4").toString();
			this.activity.inputEdit.setText(this.activity.inputText);
		}
		// Stores the tapped view on the activity after both strings are updated.
		this.activity.rootView = view;
	}
}
