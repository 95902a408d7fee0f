/*
 * A click on the header's query button starts a new QueryThread2, so the lookup runs on its own
 * thread.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class QueryClickListener2 implements View.OnClickListener {
	final StationToStationAdapter adapter;
	
	QueryClickListener2(StationToStationAdapter adapter){
        this.adapter=adapter;
    }
	@Override
	public void onClick(View v) {
		new QueryThread2(this).start();
	}
}
