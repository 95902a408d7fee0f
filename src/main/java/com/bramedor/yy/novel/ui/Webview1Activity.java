/*
 * Opens the address from the "URL" intent extra in a single WebView that uses the single-column
 * layout algorithm.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bramedor.res.R;

public class Webview1Activity extends Activity {
	Intent i_Intent;
	Bundle i_Bundle;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        //从intent中取出参数
        i_Intent = getIntent () ;
        i_Bundle = i_Intent.getExtras () ;
        
        //取出要打开的网址
        String sUrl = i_Bundle.getString ("URL") ;
        
        setContentView(R.layout.webview);
        
        WebView webView = (WebView)findViewById(R.id.webview_test);
        

        try {
        	// A failure while configuring or loading is printed, and the activity stays on screen
        	// with whatever the WebView shows.
        	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.loadUrl (sUrl) ;  // 网页地址
        } catch (Exception e) {
   			e.printStackTrace();
        }
        
        
    }
}
