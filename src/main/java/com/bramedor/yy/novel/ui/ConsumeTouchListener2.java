/*
 * Consumes every touch on the station header container by returning true, so the view's own touch
 * handling is skipped.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
	final StationToStationAdapter adapter;
	
	ConsumeTouchListener2(StationToStationAdapter adapter){
        this.adapter=adapter;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
