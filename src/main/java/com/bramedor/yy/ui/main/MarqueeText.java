/*
 * TextView that always reports itself focused and ignores focus changes. This lets focus-dependent
 * TextView behavior, such as the marquee ellipsize mode, run without real focus.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView{

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, 
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * The empty override skips the superclass, so focus changes are not processed.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, 
			Rect previouslyFocusedRect) { 
	}
}
