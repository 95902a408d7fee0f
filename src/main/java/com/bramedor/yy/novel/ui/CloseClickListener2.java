/*
 * Finishes the held CalculatorActivity on any click of the view this listener is attached to,
 * closing that screen.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener2 implements OnClickListener {

	final CalculatorActivity activity;

	CloseClickListener2(CalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
