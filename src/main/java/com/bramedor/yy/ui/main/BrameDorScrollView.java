/*
 * A ScrollView that passes its scroll-offset and size changes to one optional ScrollViewListener.
 * The listener is set or replaced through the setter, and each callback reaches it only after the
 * superclass has handled the change.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BrameDorScrollView extends ScrollView {
	/**
	 * Null until setScrollViewListener is called; while it is null, scroll and size changes are
	 * handled by ScrollView alone.
	 */
	private ScrollViewListener scrollViewListener = null;

	public BrameDorScrollView(Context context) {
		super(context);
	}

	public BrameDorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BrameDorScrollView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public ScrollViewListener getScrollViewListener() {

		return scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scrollViewListener != null) {
			scrollViewListener.onSizeChanged(this, w, h, oldw, oldh);
		}
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {

		this.scrollViewListener = scrollViewListener;
	}
}
