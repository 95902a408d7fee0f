/*
 * Turns numbered messages into UI changes on the owning BigPicActivity: codes 0 and 1 show short
 * toasts, 2 and 3 run the top, bottom and bottom-bar animations and swap gallery listeners, and 4
 * to 6 each run one or two animations. Other codes do nothing. All the work happens in
 * handleMessage and touches the activity's views, so messages must be delivered on the thread that
 * owns those views.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BigPicHandler extends Handler {
	final BigPicActivity activity;
	BigPicHandler(BigPicActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg){
		// Messages are ignored while the handling thread is flagged as interrupted, and any
		// exception thrown inside a case is caught and dropped.
		if(!Thread.currentThread().isInterrupted()){
			try {
				switch(msg.what){
				case 0:
					Toast.makeText(activity, "该图片已经下载", Toast.LENGTH_SHORT).show();
					break;
				case 1:
	                Toast.makeText(activity, "已经下载图片到内存", Toast.LENGTH_SHORT).show();
	                break;
				// Unlike case 3, only the top and bottom animations and the click listener depend
				// on autoHideEnabled here; the selected listener, wait thread and bottom-bar fade
				// run every time.
				case 2:
					if(activity.autoHideEnabled){
						activity.fadeLocked = true;
						activity.topLayout.startAnimation(activity.topFadeUpAnim);
						activity.bottomLayout.startAnimation(activity.bottomFadeDownAnim);
						activity.autoHideEnabled = true;
						activity.gallery.setOnItemClickListener(new PicItemClickListener(activity));
					}
					activity.gallery.setOnItemSelectedListener(new BigPicItemSelectedListener(activity));
					new AnimationWaitThread(activity).start();
					activity.vrBottomLayout.startAnimation(activity.fadeOutAnim);
					break;
				case 3:
					if(activity.autoHideEnabled){
						activity.fadeLocked = true;
						activity.autoHideEnabled = true;
						activity.topLayout.startAnimation(activity.topFadeUpAnim);
						activity.bottomLayout.startAnimation(activity.bottomFadeDownAnim);
						activity.gallery.setOnItemClickListener(new PicItemClickListener(activity));
						new AnimationWaitThread(activity).start();
						activity.vrBottomLayout.startAnimation(activity.fadeOutAnim);
					}
					break;
				case 4:
					activity.vrBottomLayout.startAnimation(activity.fadeOutAnim);
					activity.gallery.setOnItemSelectedListener(new BigPicItemSelectedListener(activity));
					break;
				case 5:
					activity.topLayout.startAnimation(activity.topFadeDownAnim);
					activity.bottomLayout.startAnimation(activity.bottomFadeUpAnim);
		            break;
				case 6:
					activity.vrBottomLayout.startAnimation(activity.fadeInAnim);
					break;
				default:
					break;
				}
			} catch (Exception ex) {
			}	
		}
		super.handleMessage(msg);
	}
}
