/*
 * Shows the "URL" intent extra in a WebView with a toolbar of back, forward, refresh, desktop and
 * home controls. Each control gets click and touch listeners that are handed this activity. The
 * activity also offers helpers to the rest of the package: showing and hiding a fullscreen custom
 * view, a single progress dialog, and saving a download stream under external storage with a
 * matching view intent. The back key steps through page history first, then opens MainActivity and
 * blanks the page. onDestroy blanks the page again after a timer delay.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Webview4KnowledgeActivity extends Activity {

	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Window features can only be requested before content is set, so this call has to come
		// before setContentView below.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		intent = getIntent();
		extras = intent.getExtras();

		String url = extras.getString("URL");

		setContentView(R.layout.webview_knowledge);

		webviewLayout = (LinearLayout) findViewById(R.id.webview_linearlayout);
		webView = (WebView) findViewById(R.id.webview_test);

		try {
			// All WebView setup shares one try, so a failure in any setting skips the clients and
			// the download listener that are set after it.
			WebSettings webSettings = webView.getSettings();

			/* 配置缩放功能 */
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);

			webSettings.setBuiltInZoomControls(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setPluginsEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setNeedInitialFocus(false);
			webView.getSettings().setUserAgent(0);

			// 不显示水平滚动条
			webView.setHorizontalScrollBarEnabled(false);
			// 显示垂直滚动条
			webView.setVerticalScrollBarEnabled(true);
			// 滚动条在WebView内侧显示
			webView.setVerticalScrollbarOverlay(true);

			// The page client and the download listener are each given this activity; chromeClient
			// is the field built when the activity is constructed.
			webView.setWebViewClient(new KnowledgeWebViewClient(this));

			webView.setWebChromeClient(chromeClient);
			
			// 此处添加文件下载功能
			webView.setDownloadListener(new SdCardDownloadListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 百度链接专用referer代码：
		if (url != null && url.contains("baidu")) {
			// This branch is taken when "baidu" appears anywhere in the URL, whether in the host,
			// path or query; a null url goes to the plain loadUrl branch.
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("referer", "http://www.baidu.com");

			webView.loadUrl(url, extraHeaders);

		} else
			webView.loadUrl(url);

		//按钮处理，并增加触摸事件。
		backImage = (ImageView) findViewById(R.id.vr_webView_back);
	    backRelative = (RelativeLayout) findViewById(R.id.webview_linear1);
		// Each toolbar control gets a click listener for its action and a touch listener that is
		// given the control's layout and background image, the one named in the 反显底图 comments.
		if (backRelative != null) {
			backRelative.setOnClickListener(new ModeToggleClickListener(this));
		}
	    //反显底图
	    RelativeLayout backlayoutTmp = (RelativeLayout) findViewById(R.id.webview_linear1) ;
	    ImageView backImageTmp= (ImageView) findViewById(R.id.vr_webView_back_bg);
		backRelative.setOnTouchListener(new VrButtonTouchListener (this, backlayoutTmp, backImageTmp));
		
	    frontImage = (ImageView) findViewById(R.id.vr_webView_front);
	    frontRelative = (RelativeLayout) findViewById(R.id.webview_linear2);
	    if (frontRelative != null) {
			frontRelative.setOnClickListener(new WebForwardClickListener(this));

		}
		//反显底图
		RelativeLayout frontlayoutTmp = (RelativeLayout) findViewById(R.id.webview_linear2);
		ImageView frontImageTmp = (ImageView) findViewById(R.id.vr_webView_front_bg);
		frontRelative.setOnTouchListener(new KnowledgeHighlightTouchListener (this, frontlayoutTmp, frontImageTmp));
		
		
	    //刷新按钮
	    refreshImage = (ImageView) findViewById(R.id.vr_webView_refresh);
	    refreshRelative = (RelativeLayout) findViewById(R.id.webview_linear3);
	    if (refreshRelative != null) {
	    	refreshRelative.setOnClickListener(new ReloadClickListener2(this));
	    }
	    //反显底图
	    RelativeLayout refreshlayoutTmp = (RelativeLayout) findViewById(R.id.webview_linear3);
	    ImageView refreshImageTmp = (ImageView) findViewById(R.id.vr_webView_refresh_bg);
	    refreshRelative.setOnTouchListener(new KnowledgeBackTouchListener (this, refreshlayoutTmp, refreshImageTmp));
	    
		
	    //电脑显示按钮
	    computerImage = (ImageView) findViewById(R.id.vr_webView_2computer);
	    // Unlike the other controls, the desktop button takes its click and touch listeners on the
	    // image itself, and its touch listener is given the LinearLayout around it.
	    if (computerImage != null) {
	    	computerImage.setOnClickListener(new ModeToggleClickListener2(this));
	    }
	    //反显底图
	    LinearLayout computerlayoutTmp = (LinearLayout) findViewById(R.id.webview_linear4);
	    computerImage.setOnTouchListener(new LayoutHighlightTouchListener2(this, computerlayoutTmp));
	
	    //回到小助手
	    startImage = (ImageView) findViewById(R.id.vr_webView_2start);
	    toStartRelative = (RelativeLayout) findViewById(R.id.webview_linear5);
	    toStartText = (TextView) findViewById(R.id.question_structure_to_start_textview);
	    toStartRelative.setOnClickListener(new OpenMainClickListener(this));
	    //反显底图
	    ImageView toStartTmp = (ImageView) findViewById(R.id.vr_webView_tostart_bg);
	    toStartRelative.setOnTouchListener(new StarTouchListener (this, toStartTmp));

	    // These two layouts reuse the question-structure ids and get their own touch listeners
	    // after the toolbar has been wired.
	    backLayout = (LinearLayout) findViewById(R.id.question_structure_back_linearlayout);
	    scaleLine = (ImageView) findViewById(R.id.scale_line);
	    // 设置回退键内边距
	    backLayout.setPadding(0, 0, 0, 0);
	    backLayout.setOnTouchListener(new BackTouchListener(this));
	    
	    //点击返回小助手
	    toStartLayout = (LinearLayout) findViewById(R.id.question_structure_to_start_linearlayout);
	    // 设置回退键内边距
	    toStartLayout.setPadding(0, 0, 0, 0);
	    toStartLayout.setOnTouchListener(new HomeTouchListener(this));
	    
	}

	public LinearLayout webviewLayout;
	WebView webView = null;
	ImageView backImage = null;// 后退图标按钮
	ImageView frontImage = null;// 前进图标按钮
	private ImageView refreshImage = null;// 刷新页面图标按钮
	ImageView computerImage = null;// 局部电脑显示按钮
	ImageView startImage = null;// 局部返回首页按钮
	private RelativeLayout refreshRelative = null;// 刷新图标区域按钮
	RelativeLayout toStartRelative = null;// 回到mainactivity的按钮
	private RelativeLayout backRelative = null;// 后退图标区域按钮
	private RelativeLayout frontRelative = null;// 前进图标区域按钮
	int zoomLevel = 1;
	String url = "";
	LinearLayout backLayout;
	ImageView scaleLine;
	/**
	 * Built when the activity is constructed, so it already exists when onCreate passes it to the
	 * WebView.
	 */
	private final WebChromeClient chromeClient = new WebViewChromeClient(this);

	TextView toStartText;// 回到最初小助手位置的按钮
	Intent intent;
	Bundle extras;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The blank page is loaded only after the zoom-controls timeout has passed, on the UI
		// thread, since a WebView may only be called from the thread that made it.
		long timeout = ViewConfiguration.getZoomControlsTimeout();

		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadData("<a></a>", "text/html", "utf-8");
					}
				});
				// Cancelling from inside the one-shot task ends the timer's thread once the blank
				// load has been posted to the UI thread.
				timer.cancel();

			}
		}, timeout);
	}

	/**
	 * Set to true only on the path where the back key leaves for MainActivity.
	 */
	boolean finishing = false;
	LinearLayout toStartLayout;

	// 自定义全屏
	View customView;
	private FrameLayout customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * Both dimensions fill the parent, so the custom view and its container cover the whole decor
	 * view.
	 */
	protected static final FrameLayout.LayoutParams FULL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	/**
	 * Keeps at most one custom view: while one is shown, a new request is refused by calling its
	 * callback at once. The view is wrapped in a CustomViewContainer laid over the window's decor
	 * view. The view and callback are stored so that hideCustomView can undo this.
	 */
	void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// if a view already exists then immediately terminate the new one
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		// 1. Add the custom view to the view hierarchy
		FrameLayout decor = (FrameLayout) getWindow().getDecorView();
		decor = (FrameLayout) getWindow().getDecorView();

		customViewContainer = new CustomViewContainer(this);
		customViewContainer.addView(view, FULL_LAYOUT_PARAMS);

		decor.addView(customViewContainer, FULL_LAYOUT_PARAMS);

		// 2. Stash the current state
		customView = view;

		// 3. Stash the custom view callback
		customViewCallback = callback;
	}

	/**
	 * Removes the container from the decor view and clears both fields so showCustomView accepts a
	 * new view. It then notifies the callback that was stored with the shown view; with no view
	 * shown it does nothing.
	 */
	final void hideCustomView() {
		if (customView == null) {
			return;
		} else {
			// 1. Remove the custom view
			FrameLayout decor = (FrameLayout) getWindow().getDecorView();
			decor.removeView(customViewContainer);
			customViewContainer = null;
			customView = null;

			// 2. Call back the provided custom view callback
			customViewCallback.onCustomViewHidden();
		}
	}

	private String getMimeType(File f) {
		String type = "";
		String fName = f.getName();

		// 取出文件扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (end.equals("pdf")) {
			type = "application/pdf";//
		} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*"; // 全部当音频文件打开
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} 
		else {
			type = "*/*"; // 其它扩展名采用全匹配
		}
		return type;
	}

	/**
	 * A dialog is built and shown only when none exists, so repeated calls show a single spinner.
	 * It can be cancelled with back but not by touching outside it.
	 */
	final void showProgressDialog() {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(Webview4KnowledgeActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在加载 ，请等待...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogDismissListener(this));

			progressDialog.show();

		}
	}

	/**
	 * Nulling the field lets the next showProgressDialog call create a new dialog.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	/**
	 * Builds a view intent for the file with the type chosen by getMimeType;
	 * FLAG_ACTIVITY_NEW_TASK allows it to be started from a context that is not an activity.
	 */
	public Intent getOpenFileIntent(File myFile) {

		Uri uri = Uri.fromFile(myFile);
		String type = getMimeType(myFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/**
	 * Copies the stream in 2048-byte blocks to a file under the external storage root. It returns
	 * without writing when storage is not mounted or when fileName resolves outside that root.
	 */
	public void saveStreamToSdcard(String fileName, InputStream is) {

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

		File vPath = Environment.getExternalStorageDirectory();
		File vFilePath = new File(vPath, fileName);

		FileOutputStream vFos;
		try {
			// Example: fileName "../data/x" resolves to a path beside the root rather than under
			// it, so isInsideFolder is false and no file is opened.
			if (!isInsideFolder(vPath, vFilePath)) {
				return;
			}
			vFos = new FileOutputStream(vFilePath);
			byte[] block = new byte[2048];
			int count;

			while ((count = is.read(block)) != -1) {
				vFos.write(block, 0, count);
			}

			vFos.flush();
			vFos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve ".", ".." and symbolic links. The separator added to
	 * the base stops a sibling such as "/sdcard2/a" from passing as inside "/sdcard". The base
	 * itself also fails, because it lacks the trailing separator.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnflag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A fullscreen view is hidden first, and handling then carries on with the page
			// history below.
			if (customView != null) {
				hideCustomView();
			}
			// 网页能后退时先后退
			if (webView.canGoBack()) {
				// While the WebView has history, back only steps one page back and reports the key
				// as handled.
				webView.goBack();
				return returnflag;
			}
			// With no history left, MainActivity is started with a custom transition and the page
			// is blanked, and then the key is passed to super.onKeyDown.
			finishing = true;
			Intent intent = new Intent();
			intent.setClass(Webview4KnowledgeActivity.this,
					MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_scale2, R.anim.activity_out_to_right);
			webView.loadData("<a></a>", "text/html", "utf-8");
		}
		returnflag = super.onKeyDown(keyCode, event);
		return returnflag;

		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the pause on to the WebView so its page is paused along with the activity.
		webView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
