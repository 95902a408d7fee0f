/*
 * Handles a tap on the stock card's refresh button. It hides the button, shows the progress bar,
 * empties latestQuotes and latestInfos, logs the click, and then starts the fetch on a new
 * FetchStockRunnable thread.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

import java.util.ArrayList;

class RefreshClickListener implements View.OnClickListener{

	final StockView stockView;
	RefreshClickListener(StockView stockView){
		this.stockView = stockView;
		
	}
	@Override
	public void onClick(View v) {
		ImageView refreshButtonBg = (ImageView) stockView.view.findViewById(R.id.vr_stock_refresh_button_bg);
		refreshButtonBg.setVisibility(View.GONE);
		
		stockView.refreshBar.setVisibility(View.VISIBLE);
		refreshButtonBg.invalidate();
		stockView.refreshBar.invalidate();
		stockView.latestQuotes= new ArrayList();
		stockView.latestInfos = new ArrayList();
		
		LogUploader.recordClick(stockView.context,"vr_stock_layout","vr_stock_refresh_button",-1,null);
		
		// The fetch runs on its own thread so it does not block the UI thread, and its results
		// come back through stockView.handler.
		new Thread(new FetchStockRunnable(this)).start();
	}
}
