/*
 * Handles the calculator's backspace key. It trims the last character from the activity's shared
 * input text and adjusts the expression string according to digitCount. It then redraws both text
 * views, and once the input is empty it resets every calculator state field to its start value.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class BackspaceClickListener2 implements View.OnClickListener {
	final CalculatorActivity activity;
	BackspaceClickListener2(CalculatorActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void onClick(View v) {
		// Empty input skips the trimming but still reaches the reset below.
		if ( activity.inputText.length() > 0 ) {
			activity.inputText = activity.inputText.substring(0, activity.inputText.length()-1);
			// When digitCount is 0, the expression loses its last character. When it is 1, the
			// trimmed input is appended to the expression instead and digitCount drops to 0.
			if (activity.digitCount == 0) {
				activity.expression = activity.expression.substring(0, activity.expression.length() - 1);
			} else if (activity.digitCount == 1) {
				activity.expression = activity.expression + activity.inputText;
				activity.digitCount = 0;
			}
		}
		activity.expressionText.setText(activity.expression);
		activity.inputEdit.setText(activity.inputText);
		
		// Input emptied by this key, e.g. "7" after one backspace, clears the operands, operator,
		// counters and expression, so the next key starts fresh.
		if (activity.inputText.length() == 0)  {
			activity.decimalCount = 0;
			activity.digitCount = 0;
			activity.equalCount = 0;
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
		
		activity.rootView = v;
	}
}
