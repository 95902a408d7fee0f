/*
 * Sign toggle handler that flips a leading minus on the input text and, when an operator position
 * is recorded, rewrites the expression from that position with the signed input.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Button;

class SignToggleClickListener implements View.OnClickListener {
	final CalculatorActivity activity;
	final Button[] buttons;

	SignToggleClickListener(
			final CalculatorActivity activity,
			final Button[] buttons) {

		this.activity = activity;
		this.buttons = buttons;
	}

	@Override
	public void onClick(View v) {
		// The input is only toggled while activity.rootView is a different object from button 5,
		// and only when the input is not empty.
		if (activity.rootView != buttons[5]) {
			if (!"".equals(activity.inputText)) {
				if (activity.inputText.charAt(0) == '-') {
					// replace drops every minus sign in the text, so "-12" becomes "12".
					activity.inputText = activity.inputText.replace("-", "");
				} else {
					activity.inputText = "-" + activity.inputText;
				}
				activity.inputEdit.setText(activity.inputText);
			}
		}
		// This needs digitCount 0 and a pendingAction of at least 0. For example, expression "5+"
		// with pendingAction 2 and input "-3" becomes "5+-3".
		if ((activity.digitCount == 0) && (activity.pendingAction > -1)) {
			String tmp = activity.expression.substring(0,
			activity.pendingAction);

			if(activity.inputText.contains("-")){
				activity.expression = tmp + activity.inputText;
			}else{
				activity.expression = tmp + activity.inputText;
			}
			activity.expressionText.setText(activity.expression);
		}
	}
}
