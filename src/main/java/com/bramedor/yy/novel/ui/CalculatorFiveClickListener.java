/*
 * Handles a press of the 5 key by appending the digit 5 to both the activity's expression string
 * and its input string, then pushing each to its view. Counters kept on the activity decide
 * whether either string is cleared first.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class CalculatorFiveClickListener implements View.OnClickListener {
	final CalculatorActivity activity;
	CalculatorFiveClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A decimalCount of 0 appends to the current expression. A decimalCount of 1 resets the
		// expression and its counters, so 5 starts a new one. Any other value leaves the
		// expression untouched.
		if (activity.decimalCount == 0) {
			if (activity.pendingAction == -1) {
				activity.pendingAction = 0;
			}
			activity.digitCount = 0;
			activity.expression += 5;
			activity.expressionText.setText(activity.expression);
		}else if (activity.decimalCount == 1) {
			// 重置表达式及计数后再输入数字。
			activity.expression = "";
			activity.digitCount = 0;
			activity.decimalCount = 0;
			activity.lastDigitIndex = 0;
			activity.pendingAction = 0;
			activity.expression += 5;
			activity.expressionText.setText(activity.expression);
		}		

		// With pressedCount 1, the input becomes just 5, unless it ends with a dot; in that case 5
		// is appended after the dot and pressedCount stays 1.
		if (activity.pressedCount == 1 && !activity.inputText.endsWith(".")){
			// 清空输入框后再输入数字。
			activity.inputText = "";
			activity.inputText += 5;
			activity.inputEdit.setText(activity.inputText);
			activity.pressedCount = 0;
		}else{
			//否则就把用户现有在输入框中输入的数字显示，并累计输入的数字
			activity.inputText += 5;
			activity.inputEdit.setText(activity.inputText);
		}

		activity.rootView = v;
	}
}
