/*
 * Posted to StockView's handler after a fetch; it runs the listener's onEnter.
 */
package com.bramedor.yy.novel.ui;

class UpdateRunnable implements Runnable{
	final FetchStockRunnable parent;
	UpdateRunnable(FetchStockRunnable parent){
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.parent.stockView.listener.onEnter();
	}
}
