/*
 * Implements the equals key. Unless the last press was an operator button, it evaluates with the
 * current input as the right operand, shortens the result to fit the display, and shows it. It
 * then appends "=" and the result to the expression once per calculation, tracked by equalCount.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Button;

class EqualsClickListener implements View.OnClickListener {
	final Button[] buttons;

	final CalculatorActivity activity;

	EqualsClickListener(CalculatorActivity activity, Button[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View v) {
		//等号按钮事件响应
		if (!"".equals(activity.inputText)) {
			// 判断是否点击过加减乘除按钮
			if (activity.rootView == buttons[0]
					|| activity.rootView == buttons[1]
					|| activity.rootView == buttons[2]
					|| activity.rootView == buttons[3]) {
			} else {
				// This runs only when the last pressed view is not one of the four operator
				// buttons, so pressing "=" right after an operator does not compute.
				activity.rightOperand = activity.inputText;
				// 计算
				activity.computeResult();

				// 重新赋值参与运算
				activity.inputText = activity.result + "";
				// Long results are cut to fit. A plain decimal longer than 11 characters with its
				// point inside the first 11 is cut to 11 characters: "3.3333333333333335" becomes
				// "3.333333333". In scientific form the mantissa is cut to 6 characters and the
				// exponent kept: "1.2345678901234567E20" becomes "1.2345E20".
				if (activity.inputText.length() > 11
						&& activity.inputText.contains(".")
						&& activity.inputText.indexOf(".") < 11) {
					if (!activity.inputText.contains("E")
							&& !activity.inputText.contains("e")) {
						activity.inputText = activity.inputText.substring(0,
								11);
					} else {
						if (activity.inputText.contains("E")) {
							String tail = activity.inputText
									.substring(activity.inputText.indexOf("E"));
							activity.inputText = activity.inputText.substring(
									0, activity.inputText.indexOf("E"));
							if (activity.inputText.length() > 6) {
								activity.inputText = activity.inputText
										.substring(0, 6);
							}
							activity.inputText = activity.inputText + tail;
						}
						if (activity.inputText.contains("e")) {
							String tail = activity.inputText
									.substring(activity.inputText.indexOf("e"));
							activity.inputText = activity.inputText.substring(
									0, activity.inputText.indexOf("e"));
							if (activity.inputText.length() > 6) {
								activity.inputText = activity.inputText
										.substring(0, 6);
							}
							activity.inputText = activity.inputText + tail;
						}
					}
				}
				// A whole-number result such as "7.0" is shown as "7".
				if (activity.inputText.endsWith(".0"))
					activity.inputText = activity.inputText.substring(0,
							activity.inputText.length() - 2);
				activity.inputEdit.setText(activity.inputText);
				activity.pressedCount = 1;
				activity.rootView = v;
			}
		}
		// The expression is extended only when no operator ends it and "=" has not been applied
		// yet. If an operator was used (lastDigitIndex 1), "3+4" becomes "3+4=7" and pendingAction
		// is set to 4, just past the "=". Either way equalCount becomes 1, which blocks a repeat.
		if (activity.digitCount == 0 && activity.equalCount == 0) {
			if (activity.lastDigitIndex == 1) {
				activity.equalCount = 1;

				activity.expression += "=";
				activity.pendingAction = activity.expression.length();
				activity.expression += activity.inputText;
				activity.expressionText.setText(activity.expression);

			} else
				activity.equalCount = 1;
		}
	}
}
