/*
 * Handles the calculator's 9 key in the same way as the 8 key. It appends "9" to the expression
 * and the input, restarts the expression when decimalCount is 1, replaces the input when
 * pressedCount is 1, and stores the pressed view on the activity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
	final CalculatorActivity activity;
	Digit9ClickListener(CalculatorActivity activity) { this.activity = activity; } 
	
	@Override
	public void onClick(View v) {
		if (activity.decimalCount == 0) {
			// The reset value -1 of pendingAction turns into 0 on the first digit.
			if (activity.pendingAction == -1) {
				activity.pendingAction = 0;
			}
			
			activity.digitCount = 0;
			activity.expression += "9";
			activity.expressionText.setText(activity.expression);
		} else if (activity.decimalCount == 1 )
		{
			activity.expression = "";
			activity.digitCount = 0;
			activity.decimalCount = 0;
			activity.lastDigitIndex = 0;
			activity.pendingAction = 0;
			
			activity.expression += "9";
			activity.expressionText.setText(activity.expression);
		}
		
		// pressedCount 1 swaps the whole input for "9" unless the input ends with "."; only this
		// branch sets pressedCount back to 0.
		if ( activity.pressedCount == 1 && !activity.inputText.endsWith(".")) 
		{
			activity.inputText = "";
			activity.inputText += "9";
	        activity.inputEdit.setText(activity.inputText);
	        
	        activity.pressedCount = 0;
	    } 
		else {
			activity.inputText += "9";
	        activity.inputEdit.setText(activity.inputText);
	    }
		activity.rootView = v;
	}
}
