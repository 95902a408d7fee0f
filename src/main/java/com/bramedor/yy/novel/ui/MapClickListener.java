/*
 * Opens a URL from the telephone fragment in TestHTML5WebView, passing it as the URL extra along
 * with a front extra of First; the click is logged before anything else.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class MapClickListener implements View.OnClickListener {
	final TelephoneNumberFragment host;
	private String url;

	public MapClickListener(TelephoneNumberFragment context, String url) {
		this.host=context;
		this.url = url;
	}

    public void onClick(View v) {
    	LogUploader.recordClick(host.context, "vr_tel_number_layout",
    			"vr_tel_number_map", -1, null);
    	// A null URL is logged but opens nothing; a failure to start the page is printed and
    	// ignored.
    	if (url != null) {
    		try {
    			Intent intent=new Intent();
        		intent.setClass(host.context, TestHTML5WebView.class);
        		Bundle bundle=new Bundle();
        		bundle.putString("URL", url);
        		bundle.putString("front", "First");
        		intent.putExtras(bundle);
    			host.context.startActivity(intent);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }

}
