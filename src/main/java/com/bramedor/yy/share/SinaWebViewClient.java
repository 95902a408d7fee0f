/*
 * Drives the authorization web page of SinaWebViewActivity. Page starts and in-view URL loads show
 * the progress bar, and page finishes hide it. When a page beginning with the oauth redirect URL
 * starts, loading stops and the URL's parameters go to the activity as its AuthCallback. On SSL
 * errors the request is cancelled.
 */
package com.bramedor.yy.share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramedor.yy.share.weibo.AuthCallback;
import com.bramedor.yy.share.weibo.AuthException;
import com.bramedor.yy.share.weibo.WeiboUtil;

class SinaWebViewClient extends WebViewClient
{

	   final SinaWebViewActivity activity;
	   
	   SinaWebViewClient(SinaWebViewActivity activity)
	   {
	      this.activity = activity;
	   }


	   
	   /**
	    * The parsed parameters go to onComplete when they contain neither error nor error_code. An
	    * "access_denied" error maps to onCancel; other errors go to onError, with error_code
	    * parsed as an int. onPageStarted ignores the false return value.
	    */
	   private boolean handleAuthRedirect(WebView view, String url,
				final AuthCallback callback) {
			Bundle values = WeiboUtil.parseUrl(url);
			String error = values.getString("error");
			String error_code = values.getString("error_code");

			if (error == null && error_code == null) {
				callback.onComplete(values);
			} else {
				if ("access_denied".equals(error)) {
					// 用户或授权服务器拒绝授予数据访问权限
					callback.onCancel();
				} else {
					callback.onError(new AuthException(error, Integer
							.parseInt(error_code)));
				}
			}
			return false;
		}
	   
	   public void onPageFinished(WebView view, String url)
	   {
	      activity.hideProgressBar();
	      super.onPageFinished(view, url);
	   }

	   public void onPageStarted(WebView view, String url, Bitmap favicon)
	   {
		   activity.showProgressBar();
		   System.out.println("url :" + url);

			// 如果是重定向的url,则结束页面
			if (url.startsWith(activity.oauth.getRedirectUrl())) {
				handleAuthRedirect(view, url,activity);
				view.stopLoading();
			} else {
				super.onPageStarted(view, url, favicon);
			}
	   }

	   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	   {
	      super.onReceivedError(view, errorCode, description, failingUrl);
	   }

	   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	   {
	      // Calling cancel() aborts the load on any SSL error instead of proceeding.
	      handler.cancel();
	   }

	   /**
	    * Returning true after loadUrl keeps each link this client sees inside this WebView; the
	    * progress bar is shown here and again in onPageStarted.
	    */
	   public boolean shouldOverrideUrlLoading(WebView view, String url)
	   {
		  activity.showProgressBar();
		  System.out.println("load url:"+url);
		  view.loadUrl(url);
	      return true;
	   }
}
