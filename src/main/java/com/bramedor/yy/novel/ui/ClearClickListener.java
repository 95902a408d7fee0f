/*
 * Clear button handler that returns every calculator counter, operand and text to its starting
 * value and blanks both the expression line and the input field.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final CalculatorActivity activity;

	ClearClickListener(final CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.decimalCount = 0;
		activity.digitCount = 0;
		activity.equalCount = 0;
		activity.signState = 0;
		activity.lastDigitIndex = 0;
		// pendingAction -1 is the value that SignToggleClickListener treats as no recorded
		// operator position.
		activity.pendingAction = -1;
		activity.expression = "";
		activity.expressionText.setText(activity.expression);

		// The operands reset to the string "0.0" rather than to empty.
		activity.leftOperand = "0.0";
		activity.operator = 0;
		activity.rightOperand = "0.0";

		activity.inputText = "";
		activity.inputEdit.setText(activity.inputText);
	}
}
