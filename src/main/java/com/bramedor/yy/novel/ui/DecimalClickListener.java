/*
 * Decimal point handler that updates the expression line and the input field separately. The
 * expression depends on decimalCount and equalCount, while the input field gets a point only where
 * it has none.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class DecimalClickListener implements View.OnClickListener {
	final CalculatorActivity activity;

	DecimalClickListener(final CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With decimalCount 1 the expression restarts as just "." with its counters reset; with
		// both counts 0 a point is appended; otherwise the expression is left unchanged.
		if (activity.decimalCount == 1) {
			activity.expression = "";
			activity.digitCount = 0;
			activity.decimalCount = 0;
			activity.lastDigitIndex = 0;
			activity.pendingAction = 0;
			activity.equalCount = 1;

			activity.expression += ".";
			activity.expressionText.setText(activity.expression);
		} else if ((activity.decimalCount == 0) && (activity.equalCount == 0)) {
			activity.equalCount = 1;

			activity.expression += ".";
			activity.expressionText.setText(activity.expression);
		}

		if (activity.inputText == "") {
			activity.inputText += ".";
			activity.inputEdit.setText(activity.inputText);
		} else {
			// pressedCount 1 makes the point start fresh input "." and clears the flag.
			if (activity.pressedCount == 1) {
				activity.inputText = "";
				activity.inputText += ".";
				activity.inputEdit.setText(activity.inputText);
				activity.pressedCount = 0;
			} else {
				char[] j = activity.inputText.toCharArray();
				int k = 0;

				// Counts the existing points, so "3.5" gives k = 1 and stays unchanged, while "35"
				// gives k = 0 and becomes "35.".
				for (int i = 0; i < j.length; i++) {
					if (j[i] == '.') {
						k++;
					}
				}
				if (k == 0) {
					activity.inputText += ".";
					activity.inputEdit.setText(activity.inputText);
				}
			}
		}
	}
}
