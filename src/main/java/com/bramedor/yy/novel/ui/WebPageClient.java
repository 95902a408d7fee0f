/*
 * WebView client for the fuzzy-search web view. When a page finishes, it sizes the view from a
 * number in the URL fragment and hides the spinner. Unless an error has marked the page loaded, it
 * also shows the view and starts PageFinishedThread. An error switches to the error layout, which
 * ReloadClickListener undoes. Every link tap is intercepted and sent to the dialer, this web view,
 * WebViewLauncher.openNewsWebView, an installed map app or TestHTML5WebView.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLDecoder;

class WebPageClient extends WebViewClient {
	
	WebPageClient(VRFuzzySearchWebview webview) {
		super();
		this.webview = webview;
	}

	final VRFuzzySearchWebview webview;
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		int retry = 0;
		if(url.contains("#")){
			try{
				// Text after the first '#' is taken as the height in dp. A missing or non-numeric
				// fragment leaves retry at 0; for example, a URL ending in '#' throws
				// ArrayIndexOutOfBounds, which is caught.
				retry = Integer.parseInt(url.split("#")[1]);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// A new positive value fixes the height; 0, or the same value as the previous finish,
		// falls back to WRAP_CONTENT. For example, a first finish with '#221' sets 221 dp, and a
		// second finish with '#221' wraps the content.
		if(retry > 0 && retry!=webview.retryCount){
			ViewGroup.LayoutParams lp = webview.webView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = DisplayHelper.dpToPx(retry);
			webview.webView.setLayoutParams(lp);
		}else{
			ViewGroup.LayoutParams lp = webview.webView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			webview.webView.setLayoutParams(lp);
		}
		
		webview.retryCount = retry;
		ImageView image = (ImageView)webview.view.findViewById(R.id.fuzzy_search_webview_progress);
		if(image!=null)
			image.setVisibility(View.GONE);
		// pageLoaded is true after onReceivedError, so a failed load does not reveal the web view.
		if(webview.webView!=null && (!webview.pageLoaded)){
			webview.webView.setVisibility(View.VISIBLE);
			new PageFinishedThread(webview).start();
		}
		
	}
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    }
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		webview.pageLoaded = true;
		ImageView image = (ImageView)webview.view.findViewById(R.id.fuzzy_search_webview_progress);
		if(image!=null)
			image.setVisibility(View.GONE);
		if(webview.webView!=null)
			webview.webView.setVisibility(View.GONE);
		RelativeLayout errorLayout = (RelativeLayout)webview.view.findViewById(R.id.error_layout);
		if(errorLayout != null)
			errorLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("VRFuzzySearchWebview", String.valueOf(webview.jsReady));
		if(url.contains("wtai")){
			String mobile="";
            if(url.contains(";")){
				String[] rsNo = url.split(";");
				mobile = rsNo[1];
			}
			
			try{
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
				webview.context.startActivity(intent);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(!url.contains("map") && !url.startsWith("http://map.evrovan.com/map_api")){
			if(url.contains("target=vr")){
				webview.webView.loadUrl(url);
			}else if(url!=null && url.contains("http://partner.example/landing")){
				webview.webView.loadUrl(url);
			}else{
				WebViewLauncher.openNewsWebView(url, webview.context);
			}
		}else if(AppLauncher.appId!=null && webview.jsReady && AppLauncher.isMapInstalled(webview.context)){
			LogUploader.recordClick(webview.context, "VRFuzzySearchWebview", "loadurl", -1, "app");
			String mapPackageName = AppLauncher.mapPackageName;
			String mapActivityName = AppLauncher.mapActivityName;
			String temp;
			if(url.startsWith("http://map.evrovan.com/map_api"))
				temp = URLDecoder.decode(url);
			else
				temp = url;
			AppLauncher.jumpToActivity(webview.context, temp, mapPackageName, mapActivityName);
		}else{
			LogUploader.recordClick(webview.context, "VRFuzzySearchWebview", "loadurl", -1, "wap");
			Intent intent = new Intent();
    		intent.setClass(webview.context, TestHTML5WebView.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("URL",url);
    		//记录第一页
    		bundle.putString("front", "First");
    		intent.putExtras(bundle);
			webview.context.startActivity(intent);
		}
			
		// Always true, so the WebView never follows links itself; any in-place load goes through
		// the loadUrl calls above.
		return true;
	}
	
}
