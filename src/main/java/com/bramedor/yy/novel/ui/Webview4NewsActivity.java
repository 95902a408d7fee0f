/*
 * Shows the page named by the "URL" intent extra in a WebView, with a bottom bar for back,
 * forward, refresh and returning to the start screen. onCreate finds the views, starts the load,
 * configures settings and attaches helper listeners and clients; each helper gets this activity
 * and works through its package fields. Fullscreen content offered by the chrome client goes into
 * videoLayout through showCustomView and hideCustomView, guarded by customView. An app
 * recommendation banner is filled from intent extras on every resume. Destroying the WebView is
 * deferred by a one-shot Timer.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.util.ImageOptionsFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Webview4NewsActivity extends Activity {

	WebView webView;
	TextView startTextView;
	LinearLayout startLayout;
	public LinearLayout webviewLayout;
	// 设置实现全屏播放视图的全屏布局参数
	protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	ImageView backButton = null;
	ImageView forwardButton = null;
	private ImageView refreshButton = null;
	ImageView toComputerButton = null;
	private ImageView toStartButton = null;

	private RelativeLayout backLayout = null;
	private RelativeLayout forwardLayout = null;
	private RelativeLayout refreshLayout = null;
	private RelativeLayout toStartLayout = null;
	String urlText = "";
	int pageState = 1;

	private FrameLayout videoLayout;

	private LinearLayout bottomLayout;

	// 视图是否退出
	boolean isExiting = false;

	private View bottomBar;

	/**
	 * 全螢幕顯示的Layout
	 */
	private FrameLayout customViewHolder;

	/**
	 * Non-null exactly while fullscreen content is shown in videoLayout. It blocks a second show
	 * and triggers hiding on back and pause.
	 */
	View customView;

	Intent intent;
	Bundle extras;
	
	RelativeLayout recommendLayout;
	private ImageView appIcon;
	private TextView appTitle;
	private TextView appDescription;
	private ImageView closeButton;
	
	// 圖片載入的工具
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected DisplayImageOptions imageOptions;
	
	ProgressBar progressBar;

	/**
	 * Stored when content is shown and called when it is hidden, so the WebView learns the
	 * fullscreen view has gone.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Does nothing when nothing is shown. Otherwise it removes and hides the content, clears the
	 * stored view, and only then tells the callback.
	 */
	final void hideCustomView() {
		if (customView == null) {
			return;
		}

		// Remove the custom view from its container.
		videoLayout.removeView(customView);
		videoLayout.setVisibility(View.GONE);
		customView = null;

		customViewHolder = null;
		customViewCallback.onCustomViewHidden();
	}

	/**
	 * A second request while content is already shown is refused by telling its callback at once
	 * that the view was hidden.
	 */
	final void showCustomView(View content,
			WebChromeClient.CustomViewCallback callback) {
		// As long as this isn't null, we can't load a new URL.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		} else {
			// Add the custom view to its container.
			videoLayout.addView(content, fullScreenParams);
			videoLayout.setVisibility(View.VISIBLE);
			customView = content;
			customViewCallback = callback;
		}
	}
	
	private void showRecommend(Intent intent){
		if (null != intent && intent.hasExtra("logo_url")) {
			String logo_url = intent.getStringExtra("logo_url");
			String apptitle = intent.getStringExtra("apptitle");
			String appDescription = intent.getStringExtra("description");
			String android_url = intent.getStringExtra("android_url");
			if (android_url == null || "".equals(android_url) || !android_url.startsWith("http"))
				recommendLayout.setVisibility(View.GONE);
			else{
				recommendLayout.setVisibility(View.VISIBLE);
				recommendLayout.setOnClickListener(new AppRecommendClickListener(Webview4NewsActivity.this, android_url));
				imageLoader.displayImage(logo_url, appIcon, imageOptions);
				this.appTitle.setText(apptitle);
				this.appDescription.setText(appDescription);
				closeButton.setOnClickListener(new AppRecommendCloseClickListener(Webview4NewsActivity.this));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape sets FLAG_FULLSCREEN and hides both bottom views; portrait makes them visible
		// again.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			bottomLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 在标题栏显示加载进度
		requestWindowFeature(Window.FEATURE_PROGRESS);

		// 取出url
		intent = getIntent();
		extras = intent.getExtras();
		String intentUrl = extras.getString("URL");

		setContentView(R.layout.webview);

		this.webviewLayout = (LinearLayout) this
				.findViewById(R.id.webview_linearlayout);

		bottomLayout = (LinearLayout) this
				.findViewById(R.id.question_structure_bottom_linearlayout);
		bottomBar = this.findViewById(R.id.btm_linear);

		videoLayout = (FrameLayout) this.findViewById(R.id.videoLayout);
		
		this.webView = (WebView)this.findViewById(R.id.webview_test);

		startTextView = (TextView) this
				.findViewById(R.id.question_structure_to_start_textview);
		
		this.imageOptions = ImageOptionsFactory.create();

		// 瀏覽器上的回退、向前、返回主介面按鈕
		backButton = (ImageView) this.findViewById(R.id.vr_webView_back);
		backLayout = (RelativeLayout) this.findViewById(R.id.webview_linear1);
		forwardButton = (ImageView) this.findViewById(R.id.vr_webView_front);
		forwardLayout = (RelativeLayout) this.findViewById(R.id.webview_linear2);
		refreshButton = (ImageView) this.findViewById(R.id.vr_webView_refresh);
		refreshLayout = (RelativeLayout) this.findViewById(R.id.webview_linear3);

		toComputerButton = (ImageView) this
				.findViewById(R.id.vr_webView_2computer);
		toStartButton = (ImageView) this.findViewById(R.id.vr_webView_2start);
		toStartLayout = (RelativeLayout) this.findViewById(R.id.webview_linear5);
		toStartLayout.setOnClickListener(new ReturnToMainListener(
				Webview4NewsActivity.this));

		// 讓webview載入url
		// 百度页面附带referer请求头
		if (intentUrl != null && intentUrl.contains("baidu")) {
			// URLs containing "baidu" are loaded with an extra referer header.
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("referer", "http://www.baidu.com");
			webView.loadUrl(intentUrl, extraHeaders);
		} else {
			webView.loadUrl(intentUrl);
		}

		// Any exception while configuring settings or clients is printed, and the rest of onCreate
		// still runs.
		try {
			WebSettings settings = webView.getSettings();
			/* 设置使JS可用 */
			settings.setJavaScriptEnabled(true);
			/* 支持缩放 */
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);

			/* 缩放至屏幕的大小 */
			settings.setUseWideViewPort(true);

			
			settings.setLoadsImagesAutomatically(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setNeedInitialFocus(false);
			// On API 11 to 15 (above GINGERBREAD_MR1, below JELLY_BEAN), a fixed mobile user agent
			// string is set.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
					&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.3; zh-cn; Nexus 4 Build/JWR66Y) "
						+ "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			} else {
				settings.setUserAgent(0);
			}
			settings.setSupportMultipleWindows(true);
			settings.setAppCacheEnabled(true);

			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			// API 7 and below use the older plugin switch. Newer versions use ON_DEMAND, since
			// valueOf of its own name returns that same constant.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
				settings.setPluginsEnabled(true);
			else {
				settings.setPluginState(WebSettings.PluginState.valueOf(
						WebSettings.PluginState.ON_DEMAND.toString()));
			}
			CookieManager.getInstance().setAcceptCookie(true);

			/* 隐藏水平滚动条 */
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(true);
			webView.setVerticalScrollbarOverlay(true);

			// Each client receives this activity so it can reach the activity's views and fields.
			webView.setWebViewClient(new NewsWebViewClient(this));

			webView.setWebChromeClient(new WebViewChromeClient2(this));
			webView.setDownloadListener(new NewsDownloadListener(this));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (backLayout != null) {
			backLayout.setOnClickListener(new NewsBackClickListener(this));
		}

		// RelativeLayout的触摸范围是整个layout范围大，可以设置背景图片
		RelativeLayout allLayout = (RelativeLayout) this.findViewById(R.id.webview_linear1);
		ImageView background = (ImageView) this.findViewById(R.id.vr_webView_back_bg);
		backLayout.setOnTouchListener(new NewsBackTouchListener(this,
				allLayout, background));

		if (forwardLayout != null) {
			forwardLayout.setOnClickListener(new NewsForwardClickListener(this));
		}
		// RelativeLayout的触摸范围是整个layout范围大，可以设置背景图片
		allLayout = (RelativeLayout) this.findViewById(R.id.webview_linear2);
		background = (ImageView) this.findViewById(R.id.vr_webView_front_bg);
		forwardLayout.setOnTouchListener(new NewsHighlightTouchListener(this,
				allLayout, background));

		if (refreshLayout != null) {
			refreshLayout.setOnClickListener(new NewsReloadClickListener(this));
		}

		// RelativeLayout的触摸范围是整个layout范围大，可以设置背景图片
		allLayout = (RelativeLayout) this.findViewById(R.id.webview_linear3);
		background = (ImageView) this.findViewById(R.id.vr_webView_refresh_bg);
		refreshLayout.setOnTouchListener(new NewsRefreshTouchListener(this,
				allLayout, background));

		startLayout = (LinearLayout) this
				.findViewById(R.id.question_structure_to_start_linearlayout);
		startLayout.setPadding(0, 0, 0, 0);
		startLayout.setOnTouchListener(new NewsCloseTouchListener(this));

		// On a new instance isExiting is still false, so the loading text is shown.
		if (!isExiting) {
			startTextView.setText("正在加载...");
		}
		
		// The banner views are found here, and showRecommend runs only from onResume, which
		// follows onCreate.
		this.recommendLayout = (RelativeLayout) this.findViewById(R.id.app_recommend_relativelayout);
		this.appIcon = (ImageView) this.findViewById(R.id.app_icon);
		this.appTitle = (TextView) this.findViewById(R.id.app_content_title_textview);
		this.appDescription = (TextView) this.findViewById(R.id.app_content_description_textview);
		this.closeButton = (ImageView) this.findViewById(R.id.app_recomment_close_imageview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown waits for the zoom controls timeout. The task runs on the Timer's own thread,
		// and the finally block cancels the timer, so it runs only once.
		long destroyWebviewDelayedTime = ViewConfiguration
				.getZoomControlsTimeout();
		final Timer destroyTimer = new Timer();
		final WebViewDestroyTask2 destroyTask = new WebViewDestroyTask2(this);
		destroyTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					destroyTask.run();
				} finally {
					destroyTimer.cancel();
				}
			}
		}, destroyWebviewDelayedTime);
	}

	// 监听后退键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Back first closes any fullscreen content. It then steps back in WebView history if it
		// can and consumes the key. Otherwise it marks the activity as exiting, starts
		// MainActivity with a custom transition, loads a blank page and refreshes the arrow icons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (customView != null)
				hideCustomView();
			if (webView.canGoBack()) {
				webView.goBack();
				return handled;
			} else {
				isExiting = true;

				//前往主菜单
				Intent intent = new Intent();
				intent.setClass(Webview4NewsActivity.this, MainActivity.class);
				Webview4NewsActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.activity_scale2, R.anim.activity_out_to_right);
				// 返回手机主菜单的同时，关闭视图
				webView.loadData("<a></a>", "text/html", "utf-8");
				if (webView.canGoBack()) {
					backButton
							.setImageResource(R.drawable.webview_can_back_style);
				} else {
					backButton
							.setImageResource(R.drawable.webview_disable_back_style);
				}
				if (webView.canGoForward()) {
					forwardButton
							.setImageResource(R.drawable.webview_can_front_style);
				} else {
					forwardButton
							.setImageResource(R.drawable.webview_disable_front_style);
				}
			}
		}
		// Reached only when the history could not go back or the key is not back. The key then
		// goes to the default Activity handling.
		handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused together with the activity, and fullscreen content is closed so it
		// does not stay attached.
		webView.onPause();
		if (customView != null)
			hideCustomView();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// getIntent returns the launching intent, so the same banner is evaluated again on every
		// resume.
		Intent intent = this.getIntent();
		if (null != intent && intent.hasExtra("logo_url"))
			showRecommend(intent);

		webView.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
