/*
 * Implements the calculator's backspace key by trimming the shared input text on
 * CalculatorActivity and, depending on digitCount, also editing the expression text, then shows
 * both. When the input ends up empty, it resets every calculator field it touches to its starting
 * value.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
	final CalculatorActivity activity;

	BackspaceClickListener(CalculatorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 退格按钮事件响应
		if (activity.inputText.length() > 0) {
			activity.inputText = activity.inputText.substring(0,
					activity.inputText.length() - 1);
			if (activity.digitCount == 0) {
				activity.expression = activity.expression.substring(0,
						activity.expression.length() - 1);
			} else if (activity.digitCount == 1) {
				activity.expression = activity.expression + activity.inputText;
				activity.digitCount = 0;
			}
		}
		activity.expressionText.setText(activity.expression);
		activity.inputEdit.setText(activity.inputText);
		if (activity.inputText.length() == 0) {
			activity.equalCount = 0;
			activity.digitCount = 0;
			activity.decimalCount = 0;
			activity.signState = 0;
			activity.lastDigitIndex = 0;

			activity.pendingAction = -1;
			activity.expression = "";
			activity.expressionText.setText(activity.expression);

			activity.leftOperand = "0.0";
			activity.operator = 0;
			activity.rightOperand = "0.0";

			activity.inputText = "";
			activity.inputEdit.setText(activity.inputText);
		}
		// Stores the backspace view as the last pressed view, which the operator and equals
		// listeners compare with buttons[0] to buttons[3].
		activity.rootView = v;
	}
}
