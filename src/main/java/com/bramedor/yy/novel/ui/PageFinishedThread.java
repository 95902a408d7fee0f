package com.bramedor.yy.novel.ui;

/**
 * Started by WebPageClient when a page has finished: gives the web view a moment to lay the page
 * out, then asks the page's SearchLayoutHandler to resize the fill area to it.
 */
class PageFinishedThread extends Thread {

	final VRFuzzySearchWebview webview;

	PageFinishedThread(VRFuzzySearchWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return;
		}
		webview.handler.sendEmptyMessage(0);
	}
}
