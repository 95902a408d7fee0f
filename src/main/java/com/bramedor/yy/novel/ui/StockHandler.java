package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of StockView's refresh: FetchStockRunnable sends what 1 once its fetch is done, and the
 * card is redrawn from the session's lists. Other values are ignored.
 */
class StockHandler extends Handler {

	final StockView stockView;

	StockHandler(StockView stockView) {
		super();
		this.stockView = stockView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			stockView.refreshViews();
		}
		super.handleMessage(msg);
	}
}
