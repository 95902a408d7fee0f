package com.bramedor.yy.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.share.weibo.AuthCallback;
import com.bramedor.yy.share.weibo.AuthException;
import com.bramedor.yy.share.weibo.SinaOAuth;

import org.json.JSONObject;

/**
 * The microblog's web sign-in page. SinaWebViewClient catches the redirect; a granted sign-in is
 * saved (SinaWebViewHandler -> SinaTokenStore) and the screen closes with RESULT_OK, a refused one
 * with RESULT_CANCELED.
 */
public class SinaWebViewActivity extends Activity implements AuthCallback {

	static final String appKey = "YOUR_WEIBO_APP_KEY";
	static final String redirectUrl = "http://app.example/weibo/callback";

	SinaOAuth oauth = new SinaOAuth(appKey, redirectUrl);
	ProgressBar progressBar;
	Handler handler = new SinaWebViewHandler(this);
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sina_webview_layout);
		progressBar = (ProgressBar) findViewById(R.id.sina_webview_progressbar);
		webView = (WebView) findViewById(R.id.sina_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SinaWebViewClient(this));
		webView.loadUrl(oauth.getAuthorizeUrl());
	}

	void showProgressBar() {
		handler.post(new ShowWebViewRunnable(this));
	}

	void hideProgressBar() {
		handler.post(new HideWebViewRunnable(this));
	}

	@Override
	public void onComplete(Bundle values) {
		JSONObject json = new JSONObject();
		try {
			for (String key : values.keySet()) {
				json.put(key, values.getString(key));
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(Message.obtain(handler, 0, json.toString()));
		Toast.makeText(this, "新浪微博绑定成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCancel() {
		Toast.makeText(this, "已取消新浪微博绑定", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onError(AuthException e) {
		Toast.makeText(this, "新浪微博绑定失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
