/*
 * Starts a new QueryThread on each query-button click, so the network work stays off the calling
 * thread.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final LongBusStationFragment fragment;

	QueryClickListener(LongBusStationFragment longBusStationFragment) {
		this.fragment = longBusStationFragment;
	}

	@Override
	public void onClick(View v) {
		// Each click starts its own thread, and nothing stops several from running at once.
		new QueryThread(this).start();
	}

}
