/*
 * Works like the intro close listener but for the enter button on a page, reaching the activity
 * through adapter.activity. DOWN and CANCEL swap the enter images. UP logs intro_enter and calls
 * launchFirstLaunchWithFlag with source "enter". Every event stores intro=false, and returning
 * true consumes every event.
 */
package com.bramedor.yy.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

/**
 * Touch listener for the enter button on the intro page
 */
class IntroEnterTouchListener implements View.OnTouchListener {
	final IntroImageAdapter adapter;
	
	IntroEnterTouchListener(IntroImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		adapter.activity.preferences.putBoolean2("intro", false);
		switch(event.getAction())   
		{   
		    case MotionEvent.ACTION_DOWN:  
		    {	
		    	((ImageButton)view).setImageResource(R.drawable.intro_enter_pressed);
				break;   
		    }
		    case MotionEvent.ACTION_UP:      
		    {
		    	LogUploader.recordClick(adapter.activity, "BrameDorIntroActivity", "intro_enter", -1, null);
		    	((ImageButton)view).setImageResource(R.drawable.intro_enter_normal);		    					    	
				// This call starts KeyLockIntroActivity and finishes the intro activity.
				ActivityNavigator.launchFirstLaunchWithFlag(adapter.activity, true, "enter");
				break;
		    }
		    case MotionEvent.ACTION_CANCEL: 
		    {
		    	((ImageButton)view).setImageResource(R.drawable.intro_enter_normal);
				break;
		    }
		    default:   
		    break;   
		} 
		return true;
	}
}
