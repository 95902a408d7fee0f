/*
 * Handles messages for SinaWebViewActivity; only code 0 is acted on, saving msg.obj through
 * SinaTokenStore.saveJson, and any other code is ignored.
 */
package com.bramedor.yy.share;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.share.weibo.SinaTokenStore;

class SinaWebViewHandler extends Handler
{

	   final SinaWebViewActivity activity;
	   
	   SinaWebViewHandler(SinaWebViewActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void handleMessage(Message msg)
	   {
	      super.handleMessage(msg);
	      switch (msg.what)
	      {
	         case 0:
	            // msg.obj must be a String; any other type throws ClassCastException on this cast.
	            String jsonStr = (String) msg.obj;
	            SinaTokenStore.saveJson(activity, jsonStr);
	            break;
	      }
	   }
}
