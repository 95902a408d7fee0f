/*
 * Gives the intro close button a pressed and a normal image, and leaves the intro on release.
 * Every touch event first stores intro=false. ACTION_DOWN shows the pressed image, ACTION_CANCEL
 * restores the normal image, and ACTION_UP logs the click, restores the image and calls
 * launchFirstLaunchWithFlag with source "exit". Returning true consumes every event.
 */
package com.bramedor.yy.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class IntroCloseTouchListener implements View.OnTouchListener {
		final BrameDorIntroActivity activity;
		
		IntroCloseTouchListener(BrameDorIntroActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			// Written on every event, including moves, not only on release.
			activity.preferences.putBoolean2("intro", false);
			switch(event.getAction())   
			{   
			    case MotionEvent.ACTION_DOWN:  
			    {	
			    	((ImageButton)view).setImageResource(R.drawable.intro_close_pressed);
					break;   
			    }
			    case MotionEvent.ACTION_UP:      
			    {
			    	LogUploader.recordClick(activity, "BrameDorIntroActivity", "intro_exit", -1, null);
			    	((ImageButton)view).setImageResource(R.drawable.intro_close_normal);		    					    	
					ActivityNavigator.launchFirstLaunchWithFlag(activity, true, "exit");
					break;
			    }
			    case MotionEvent.ACTION_CANCEL: 
			    {
			    	((ImageButton)view).setImageResource(R.drawable.intro_close_normal);
					break;
			    }
			    default:   
			    break;   
			} 
			return true;
		}		
	}
