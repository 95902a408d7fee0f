/*
 * Button that draws a text shadow described by styled attributes: a color state list, a radius and
 * x/y offsets. The shadow is applied again whenever the drawable state changes, so the shadow
 * color can follow states such as pressed or focused. The constructor that takes only a context
 * reads no attributes, so shadowColor stays null and no shadow is drawn.
 */
package com.bramedor.yy.keylocker.unlock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bramedor.res.R;
import com.bramedor.res.ResourceIds;

public class Button extends android.widget.Button
{
	private static String TAG = "CustomTextView";
	private ColorStateList shadowColor;
	private float shadowDx;
	private float shadowDy;
	private float shadowRadius;
	
	/**
	 * Does nothing without a color. The color is chosen for the current drawable state, and 0 is
	 * used when no state matches.
	 */
	private void applyShadow()
	{
		if (shadowColor != null) 
		{
			setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor.getColorForState(getDrawableState(), 0));
			invalidate();
		}
	}
	
	public Button(Context context)
	{
		super(context);
	}
	
	public Button(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		// The two-argument constructor uses R.attr.Button as the default style attribute.
		readAttributes(context, attrs, R.attr.Button);
	}
	
	public Button(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}
	
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		applyShadow();
	}
	
	private void readAttributes(Context context, AttributeSet attrs,
			int defStyle)
	{
		TypedArray textAttrs = context.obtainStyledAttributes(attrs, ResourceIds.Button, defStyle, 0);
		// Only attributes actually present in the XML or style are iterated. Indexes 0 to 3 in
		// ResourceIds.Button map to color, radius, dx and dy, and other indexes are skipped.
		int N = textAttrs.getIndexCount();

		for (int i = 0; i < N; i++)
		{
			int attr = textAttrs.getIndex(i);
			switch (attr)
			{
				case 0:
				{
					this.shadowColor = textAttrs.getColorStateList(attr);
					break;
				}
				
		        case 1:
		        {
		        		this.shadowRadius = textAttrs.getFloat(attr, 0.0F);
		        	break;
		        }
		        
		        case 2:
		        {
		        		this.shadowDx = textAttrs.getFloat(attr, 0.0F);
		        	break;
		        }
		        
		        case 3:
		        {
		        		this.shadowDy = textAttrs.getFloat(attr, 0.0F);
		        	break;
		        }
		        
		    }
		}
		
		// The TypedArray is recycled after all values have been copied into fields, so applyShadow
		// does not read from it.
		textAttrs.recycle();
		
		applyShadow();
	}
}
