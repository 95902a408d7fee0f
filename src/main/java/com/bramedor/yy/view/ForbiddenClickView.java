/*
 * A ViewGroup that takes every touch for itself. Intercepting returns true, so children never
 * receive events. onTouchEvent returning true keeps the whole gesture here. onLayout is empty, so
 * children are never positioned.
 */
package com.bramedor.yy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ForbiddenClickView extends ViewGroup {

	public ForbiddenClickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForbiddenClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForbiddenClickView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
	
	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev ) {
		return true;
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent ev ) {
		return true;
	}



}
