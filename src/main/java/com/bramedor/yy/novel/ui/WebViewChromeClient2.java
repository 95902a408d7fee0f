/*
 * Passes WebView chrome events on to the news activity. Custom views go to its show and hide
 * methods, and received titles refresh the back and forward icons. Progress at the bar's maximum
 * plays a closing animation and hides the progress bar that NewsWebViewClient showed at page
 * start.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bramedor.res.R;

class WebViewChromeClient2 extends WebChromeClient {
	final Webview4NewsActivity activity;
	/**
	 * Holds the most recently loaded closing animation; it is reloaded on every completed load.
	 */
	Animation progressAnimation;
	
	WebViewChromeClient2(Webview4NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHideCustomView() {
		activity.hideCustomView();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar = (ProgressBar)activity.findViewById(R.id.pb);
		// Only a report equal to getMax() hides the bar; with a max of 100, for example, reports
		// of 10 or 99 leave it visible.
		if(activity.progressBar.getMax()==newProgress)
		{
			progressAnimation = AnimationUtils.loadAnimation(activity, R.anim.progressbar1);
			activity.progressBar.startAnimation(progressAnimation);
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
        super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Icons are refreshed here as well as in NewsWebViewClient.onPageStarted, using the same
		// resources.
		if(view.canGoBack())
		{
			activity.backButton.setImageResource(R.drawable.webview_can_back_style);
		}else
		{
			activity.backButton.setImageResource(R.drawable.webview_disable_back_style);
		}
		if(view.canGoForward())
		{
			activity.forwardButton.setImageResource(R.drawable.webview_can_front_style);
		}else
		{
			activity.forwardButton.setImageResource(R.drawable.webview_disable_front_style);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		activity.showCustomView(view, callback);
	}
}
