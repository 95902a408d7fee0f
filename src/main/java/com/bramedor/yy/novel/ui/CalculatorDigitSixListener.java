/*
 * Handles the 6 key by appending "6" to the activity's expression and inputText strings and
 * refreshing the two views that show them, adjusting the activity's counters as it goes.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class CalculatorDigitSixListener implements View.OnClickListener {

	final CalculatorActivity activity;

	CalculatorDigitSixListener(final CalculatorActivity act) {
		super();
		activity = act;
	}

	@Override
	public void onClick(final View v) {
		// decimalCount 0 extends the expression; 1 restarts it as "6" with all four counters
		// zeroed; any other value leaves the expression unchanged.
		if (activity.decimalCount == 0) {
			if (activity.pendingAction == -1) {
				activity.pendingAction = 0;
			}
			activity.digitCount = 0;
			activity.expression = (new StringBuilder(String.valueOf(activity.expression))).append("6").toString();
			activity.expressionText.setText(activity.expression);
		} else if (activity.decimalCount == 1) {
			activity.expression = "";
			activity.digitCount = 0;
			activity.decimalCount = 0;
			activity.lastDigitIndex = 0;
			activity.pendingAction = 0;
			activity.expression = (new StringBuilder(String.valueOf(activity.expression))).append("6").toString();
			activity.expressionText.setText(activity.expression);
		}
		// With pressedCount 1 the digit replaces inputText, except after a trailing "." (so "3."
		// becomes "3.6"); pressedCount is then cleared so the next digit appends.
		if (activity.pressedCount == 1 && !activity.inputText.endsWith(".")) {
			activity.inputText = "";
			activity.inputText = (new StringBuilder(String.valueOf(activity.inputText))).append("6").toString();
			activity.inputEdit.setText(activity.inputText);
			activity.pressedCount = 0;
		} else {
			activity.inputText = (new StringBuilder(String.valueOf(activity.inputText))).append("6").toString();
			activity.inputEdit.setText(activity.inputText);
		}
		activity.rootView = v;
	}
}
