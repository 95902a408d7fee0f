/*
 * Handles an AuthException from a share attempt. Codes 21327 and 21325, or 21332 with
 * "invalid_access_token" in the message, clear the stored token, reset the "sina_check" pref,
 * restart authorization and cancel the share. Any other error posts code 5, logs the message and
 * cancels.
 */
package com.bramedor.yy.share;

import android.widget.Toast;

import com.bramedor.yy.share.weibo.AuthException;
import com.bramedor.yy.share.weibo.SinaTokenStore;
import com.bramedor.yy.util.Logger;

class ShareFailureRunnable implements Runnable
{

	   final BrameDorShareContentActivity activity;
	   final AuthException error;
	   
	   ShareFailureRunnable(BrameDorShareContentActivity activity, AuthException error)
	   {
	      this.activity = activity;
	      this.error = error;
	   }

	   public void run()
	   {

	         if (this.error.getErrorCode() == 21327 || this.error.getErrorCode() == 21325)
	         {
	            Toast.makeText(activity, "绑定过期，请重新绑定", Toast.LENGTH_SHORT).show();
	            SinaTokenStore.setToken(activity, "");
	            activity.prefs.put("sina_check", false);
	            activity.startSinaAuth();
	            activity.cancelShare();
	         }
	         else if (this.error.getErrorCode() == 21332 && this.error.getMessage().indexOf("invalid_access_token") != -1)
	         {
	            Toast.makeText(activity, "绑定过期，请重新绑定", Toast.LENGTH_SHORT).show();
	            SinaTokenStore.setToken(activity, "");
	            activity.prefs.put("sina_check", false);
	            activity.startSinaAuth();
	            activity.cancelShare();
	         }
	         else
	         {
	            // Code 5 makes ShareContentHandler call showShareError with its failure text.
	            activity.handler.sendEmptyMessage(5);
	            Logger.info("分享失败","抱歉新浪微博分享失败");
	            Logger.info("失败原因" ,this.error.getMessage());
	            activity.cancelShare();
	         }
	   }
}
