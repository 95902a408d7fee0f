/*
 * Vertical strip of letters, set through setB, that maps the y position of a touch to a letter
 * index and reports that letter. dispatchTouchEvent updates selectedIndex and pressed. It notifies
 * OnLetterChangedListener when the finger enters a new letter band and OnLetterTouchEndListener on
 * lift or cancel, then invalidates so onDraw repaints the tint and highlight. setB must be called
 * before the view is drawn or touched, since both paths read letters.length.
 */
package com.bramedor.yy.menu.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DisplayHelper;

public class RightCharacterListView extends View{
	private DisplayHelper displayHelper;

	private String[] letters=null;
	
	/**
	 * -1 means no letter is highlighted.
	 */
	int selectedIndex=-1;
	
	Paint paint=new Paint();
	
	boolean pressed=false;
	
	OnLetterChangedListener letterChangedListener;
	OnLetterTouchEndListener letterEndListener;

	public RightCharacterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightCharacterListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {  
        final int action = event.getAction();  
        final float y = event.getY();  
        final int oldChoose = selectedIndex;  
        final OnLetterChangedListener listener = letterChangedListener;  //监听接口
        final OnLetterTouchEndListener endListener=letterEndListener;
        // The view is split into equal bands: with height 540 and 27 letters, y=110 gives
        // (int)(110/540*27)=5; y at or past the bottom gives an index the range checks reject.
        final int c = (int) (y / getHeight() * letters.length); // 根据Y坐标计算出点击了第几个字母  
  
        switch (action) {  
            case MotionEvent.ACTION_DOWN:
            	pressed=true;
            	// The highlight changes only when a change listener is set and the band differs
            	// from the current one.
            	if (oldChoose != c && listener != null) {  
            		if(c>= 0 && c< letters.length){  
	                    listener.onLetterChanged(letters[c]);  
	                    selectedIndex= c;  
	                    invalidate();  
	                }
	            }
                break;  
            case MotionEvent.ACTION_MOVE:  
                if (oldChoose != c && listener != null) {  
                    if (c>= 0 && c< letters.length) {  
                        listener.onLetterChanged(letters[c]);  
                        selectedIndex= c;  
                        invalidate();  
                    }  
                }  
                break;  
            // Lift and cancel both clear the highlight by resetting selectedIndex to -1.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	if(endListener!=null)
            		endListener.onTouchEnd();
            	pressed=false;
            	selectedIndex=-1;
            	invalidate();
            	break;
        }
        // Consumes every event without calling super, so the view keeps receiving the rest of each
        // gesture.
        return true;  
    } 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(pressed){
		    final int color = Color.argb(0x66, 0xe8, 0xf2, 0xfc);
			canvas.drawColor(color);
		}
		
		try{
			if(displayHelper==null)
				displayHelper=DisplayHelper.getInstance(this.getContext());
		}catch(Exception ex){
			// Falls back to the session context only when that context is a MainActivity.
			if((SessionState.getInstance().context)!=null&&(SessionState.getInstance().context instanceof MainActivity))
			displayHelper=DisplayHelper.getInstance(SessionState.getInstance().context);
		}
		final int height=getHeight();
		final int width=getWidth();
		// Integer division: 540/27 gives 20, so the baseline of letter i sits at 20*(i+1) and the
		// last one at 540.
		final int singleHeight=height/letters.length;
		
		for(int i=0;i<letters.length;i++){
			paint.setColor(Color.parseColor("#777777"));
			paint.setTextSize(DisplayHelper.dpToPx(10.5f));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			
			if(i==selectedIndex){
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			
			final float xPos=width/2-paint.measureText(letters[i])/2;
			final float yPos=singleHeight*i+singleHeight;
			
			canvas.drawText(letters[i], xPos, yPos, paint);  
			// Clears the highlight color and fake bold so they do not carry over; each pass sets
			// the base style again first.
			paint.reset();  
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Because dispatchTouchEvent never calls super, normal dispatch does not reach this
		// method.
		return super.onTouchEvent(event);
	}
	
	public void setB(String[] letters){
		this.letters=letters;
	}
	
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener){
		this.letterChangedListener=listener;
	}
	
	public void setOnTouchingLetterEndListener(OnLetterTouchEndListener listener){
		this.letterEndListener=listener;
	}
}
