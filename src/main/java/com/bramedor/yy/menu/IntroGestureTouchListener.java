package com.bramedor.yy.menu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that forwards touch events to the activity's gesture detector
 */
class IntroGestureTouchListener implements View.OnTouchListener {
	final BrameDorIntroActivity activity;
	
	IntroGestureTouchListener(BrameDorIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's result means this view consumes only the events the detector
		// handles.
		return activity.gestureDetector.onTouchEvent(event);		
	}		
}
