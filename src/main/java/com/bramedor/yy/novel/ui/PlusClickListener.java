/*
 * Implements the plus key. It adds or replaces a "+" in the activity's expression and sets
 * operator code 1. Unless the last pressed view was one of buttons[0] to buttons[3], it first
 * evaluates the pending operation, using the current input as the right operand. It then shows the
 * result as the new input, with any trailing ".0" dropped.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Button;

class PlusClickListener implements View.OnClickListener {
	final Button[] buttons;

	final CalculatorActivity activity;

	PlusClickListener(CalculatorActivity activity, Button[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View v) {
		//判断加号按钮点击事件
		if (!"".equals(activity.inputText)) {
			// No operator ends the expression yet. A trailing "." is removed and anything up to
			// "=" is dropped: "9-4=5" becomes "5+", and pendingAction becomes 2, the index just
			// past the plus.
			if (activity.digitCount == 0) {
				activity.digitCount = 1;
				activity.decimalCount = 0;
				activity.equalCount = 0;
				activity.lastDigitIndex = 1;
				if (activity.expression.endsWith(".")) {
					activity.expression = activity.expression.substring(0,
							activity.expression.length() - 1);
				}
				if (activity.expression.contains("=")) {
					activity.expression = activity.expression
							.substring(activity.expression.indexOf("=") + 1);
				}
				activity.expression = activity.expression + "+";
				activity.pendingAction = activity.expression.length();
				activity.expressionText.setText(activity.expression);
			} else if (activity.digitCount == 1) {
				activity.expression = activity.expression.substring(0,
						activity.expression.length() - 1);
				if (activity.expression.contains("=")) {
					activity.expression = activity.expression
							.substring(activity.expression.indexOf("=") + 1);
				}
				activity.expression = activity.expression + "+";
				activity.expressionText.setText(activity.expression);
			}

			// After another operator press, only the operator code changes, so no second
			// calculation runs.
			if (activity.rootView == buttons[0]
					|| activity.rootView == buttons[1]
					|| activity.rootView == buttons[2]
					|| activity.rootView == buttons[3]) {
				activity.operator = 1;
			} else {
				// 点击运算符前计算
				activity.rightOperand = activity.inputText;

				// 计算
				activity.computeResult();

				// 重新赋值参与运算
				activity.inputText = activity.result + "";
				// "8.0" is shown as "8".
				if (activity.inputText.endsWith(".0"))
					activity.inputText = activity.inputText.substring(0,
							activity.inputText.length() - 2);
				activity.inputEdit.setText(activity.inputText);
				activity.operator = 1;
				activity.pressedCount = 1;
				// This view becomes the last pressed view, so a following operator press only
				// changes the operator.
				activity.rootView = v;
			}
		}
	}
}
