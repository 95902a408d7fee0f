package com.bramedor.yy.ui.main;

/**
 * Callbacks from BrameDorScrollView, made after the view has applied the new scroll offset or
 * size.
 */
public interface ScrollViewListener {

    public void onScrollChanged(BrameDorScrollView scrollView, int x, int y, int oldx, int oldy);
    
	public void onSizeChanged(BrameDorScrollView scrollView, int w, int h, int oldw, int oldh);
}
