/*
 * Keeps the news WebView activity's header and buttons in step with page loads. On page start it
 * shows a loading label, picks the back and forward icons from the view's history, and shows the
 * progress bar with an animation; on finish it shows the page title. Clicked links are loaded in
 * the same view.
 */
package com.bramedor.yy.novel.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bramedor.res.R;

class NewsWebViewClient extends WebViewClient {
	final Webview4NewsActivity activity;

	NewsWebViewClient(Webview4NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		String title = view.getTitle();
		// A null title on a page whose URL contains that host falls back to a fixed label; other
		// null titles are passed to setText as they are.
		if (null==title && url != null && url.contains("tieba.baidu.com")) {
			title = "百度贴吧";
		}
		activity.startTextView.setText(title);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// While the activity is exiting, the header text is left unchanged.
		if(!activity.isExiting){
			activity.startTextView.setText("正在加载...");
		}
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
		// The progress bar is looked up again on each page start and stored on the activity, where
		// WebViewChromeClient2 hides it when loading completes.
		activity.progressBar = (ProgressBar)activity.findViewById(R.id.pb);
		try {
			Animation progressAnimation = AnimationUtils.loadAnimation(activity, R.anim.progressbar);
			// Fill-after keeps the animation's end state once it finishes.
			progressAnimation.setFillAfter(true);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.startAnimation(progressAnimation);
			// A missing resource only prints a trace, and loading goes on.
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation inside this WebView instead of
		// passing it to another app.
		view.loadUrl(url);
		view.getSettings().getUserAgentString();
		return true;
	}
}
