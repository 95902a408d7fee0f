/*
 * Handles a click that adds a zero digit to a calculator activity's shared state. It appends "0"
 * to both the expression string and the input string, and shows each in its own text widget. The
 * activity's counters and flags decide whether a string is extended or restarted. Nothing happens
 * while either string is null or ends with "/".
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class CalculatorButtonListener implements View.OnClickListener {
	final CalculatorActivity activity;

	CalculatorButtonListener(CalculatorActivity calculatorActivity) {
		this.activity = calculatorActivity;
	}

	@Override
	public void onClick(View v) {
		// Both strings must be non-null and must not end in "/", so a zero is never typed straight
		// after that operator.
		if (activity.expression!=null && !activity.expression.endsWith("/") && activity.inputText!=null && !activity.inputText.endsWith("/")) {
			
			if (activity.decimalCount==0) {
				// A pendingAction of -1 is moved to 0 before appending; otherwise only the digit
				// counter is cleared.
				if (activity.pendingAction==-1) {
					activity.pendingAction=0;
					activity.digitCount = 0;
					activity.expression = activity.expression + "0";
					activity.expressionText.setText(activity.expression);
				} else{
					activity.digitCount = 0;
					activity.expression = activity.expression + "0";
					activity.expressionText.setText(activity.expression);
				}
			}else if (activity.decimalCount==1) {
				activity.expression = "";
				activity.digitCount = 0;
				activity.decimalCount = 0;
				activity.lastDigitIndex = 0;
				activity.pendingAction = 0;
				activity.expression = activity.expression + "0";
				activity.expressionText.setText(activity.expression);
			}

			// After a press marked by pressedCount 1, the input restarts as "0" unless it ends in
			// ".", and the flag is cleared.
			if (activity.pressedCount==1 && !activity.inputText.endsWith(".")) {
				activity.inputText = "";
				activity.inputText = activity.inputText + "0";
				activity.inputEdit.setText(activity.inputText);
				activity.pressedCount = 0;
			}else{
				// avoid leading zeros when the input is just "0"
				char[] cf = activity.inputText.toCharArray();
				// An input of exactly "0" stays "0", while "10" becomes "100".
				if (!(cf.length == 1 && cf[0]=='0')) {
					activity.inputText = activity.inputText + "0";
					activity.inputEdit.setText(activity.inputText);
				}
			}
			activity.rootView = v;

		}
		
	}

}
