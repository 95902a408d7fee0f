/*
 * Opens CalculatorActivity when the calculator card's icon is tapped. It passes the expression and
 * answer captured at bind time as the "math_exp" and "answer" extras.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.View;

import com.bramedor.yy.util.Logger;

class CalculatorClickListener implements View.OnClickListener {
	final CalculatorCardView owner;
	final String mathExp;
	final String answer;

	CalculatorClickListener(CalculatorCardView owner, String mathExp,
			String answer) {
		this.owner = owner;
		this.mathExp = mathExp;
		this.answer = answer;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.getContext(), CalculatorActivity.class);
		Logger.info("TAG", "iniMath_exp:" + mathExp);
		Logger.info("TAG", "iniAnswer:" + answer);
		intent.putExtra("math_exp", mathExp);
		intent.putExtra("answer", answer);
		owner.getContext().startActivity(intent);
	}
}
