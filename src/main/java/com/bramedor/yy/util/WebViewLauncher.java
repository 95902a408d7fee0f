/*
 * Opens a URL in one of two in-app web view activities, passing it as the "URL" extra with "front"
 * set to "First" and playing a slide-in transition. The two news launchers differ only in
 * switching the shared CookieManager's cookie acceptance on or off before starting. The knowledge
 * launcher leaves that setting as the last news call left it.
 */
package com.bramedor.yy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.Webview4KnowledgeActivity;
import com.bramedor.yy.novel.ui.Webview4NewsActivity;

public class WebViewLauncher {

	public static void openNewsWebView(String url, final Context mContext) {
		// Only null is filtered out; a blank URL trims to an empty string and is still launched.
		url = url != null ? url.trim() : null;
		if (null != url) {
			// mContext must be an Activity; any other Context fails the cast, which the catch
			// below only logs, so nothing opens.
			try {
				CookieSyncManager.createInstance(mContext);
				CookieManager cm = CookieManager.getInstance();
				cm.setAcceptCookie(true);

				Bundle urlb = new Bundle();// 创建Bundle对象
				urlb.putString("URL", url);// 装入URL
				urlb.putString("front", "First");

				Intent intent = new Intent(mContext, Webview4NewsActivity.class);

				intent.putExtras(urlb);// 把Bundle塞入Intent里面

				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.activity_in_from_right, R.anim.activity_scale);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void openNewsWebViewNoCookies(String url,
			final Context mContext) {
		url = url != null ? url.trim() : null;
		if (null != url) {
			try {

				CookieSyncManager.createInstance(mContext);
				CookieManager cm = CookieManager.getInstance();
				// Turns cookies off for this web view and for any later one in the app until a
				// call turns them back on.
				cm.setAcceptCookie(false);

				Bundle urlb = new Bundle();// 创建Bundle对象
				urlb.putString("URL", url);// 装入URL
				urlb.putString("front", "First");

				Intent intent = new Intent(mContext, Webview4NewsActivity.class);

				intent.putExtras(urlb);// 把Bundle塞入Intent里面

				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.activity_in_from_right, R.anim.activity_scale);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void openKnowledgeWebView(String url, final Context mContext) {
		url = url != null ? url.trim() : null;
		if (null != url) {
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, Webview4KnowledgeActivity.class);
				Bundle urlb = new Bundle();// 创建Bundle对象
				urlb.putString("URL", url);// 装入URL
				urlb.putString("front", "First");
				intent.putExtras(urlb);// 把Bundle塞入Intent里面

				((Activity) mContext).startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.activity_in_from_right, R.anim.activity_scale);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
