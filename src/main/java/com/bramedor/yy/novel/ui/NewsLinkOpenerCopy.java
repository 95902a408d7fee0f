/*
 * Starts Webview4NewsActivity from the stored context with an extras bundle holding the given
 * address under URL and the value First under front.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class NewsLinkOpenerCopy {

	private Context context;
	public NewsLinkOpenerCopy(Context context, Map linkInfo) {
		this.context = context;
	}
	
	public void openUrl(String url){
		Intent intent = new Intent();
		intent.setClass(context, Webview4NewsActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("front", "First");
		intent.putExtras(bundle);
		
		context.startActivity(intent);
	}
}
