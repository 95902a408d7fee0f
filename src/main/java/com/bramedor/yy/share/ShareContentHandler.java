/*
 * Turns integer codes sent to the share activity's handler into user feedback. Code 0 shows a
 * success toast, codes 1, 5 and 6 call showShareError with different texts, and codes 2, 3 and 4
 * show toasts. ShareSuccessRunnable posts 0 and ShareFailureRunnable posts 5.
 */
package com.bramedor.yy.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bramedor.res.R;

class ShareContentHandler extends Handler
{

	   final BrameDorShareContentActivity activity;
	   
	   ShareContentHandler(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void handleMessage(Message msg)
	   {
	      // When the handling thread is interrupted, no feedback is shown, but the message still
	      // reaches super.handleMessage below.
	      if (!Thread.currentThread().isInterrupted())
	      {
	         switch (msg.what)
	         {
	            case 0:
	               Toast.makeText(activity, "您的分享已成功发送", Toast.LENGTH_SHORT).show();
	               activity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
	               activity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
	               break;
	            case 1:
	               activity.showShareError(activity, "抱歉，分享失败");
	               break;
	            case 2:
	            	Toast.makeText(activity, "请选择发送的微博", Toast.LENGTH_SHORT).show();
	               break;
	            case 3:
	            	// Code 3 reads msg.obj, which fills the %s placed after the send_failed text
	            	// and a colon; a null obj prints as "null".
	            	Toast.makeText(activity, String.format(activity.getString(R.string.send_failed) + ":%s", msg.obj), Toast.LENGTH_SHORT).show();
	               break;
	            case 4:
	            	Toast.makeText(activity, "绑定已过期，请重新绑定", Toast.LENGTH_SHORT).show();
	               break;
	            case 5:
	            	activity.showShareError(activity, "抱歉新浪微博分享失败");
	               break;
	            case 6:
	               activity.showShareError(activity, "抱歉腾讯微博分享失败");
	               break;
	         }
	      }
	      super.handleMessage(msg);
	   }
}
