/*
 * An ImageView that remembers the listener given to setOnClickListener, so other code can read it
 * back through getClickListener or the public field.
 */
package com.bramedor.yy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AccessClickListenerImageView extends ImageView {
	
	public OnClickListener clickListener;

	public AccessClickListenerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AccessClickListenerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccessClickListenerImageView(Context context) {
		super(context);
	}
	
	public OnClickListener getClickListener() {
		return this.clickListener;
	}
	
	/**
	 * Stores the listener before delegating, so the getter returns the same object the view
	 * dispatches clicks to.
	 */
	@Override
	public void setOnClickListener( OnClickListener lis ) {
		this.clickListener = lis;
		super.setOnClickListener( lis );
	}
}
