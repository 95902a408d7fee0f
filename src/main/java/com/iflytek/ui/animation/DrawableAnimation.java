package com.iflytek.ui.animation;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 帧动画
 */
public class DrawableAnimation implements Animation2 {

	private Drawable[] frames;
	private Drawable currentFrame;
	private Rect bounds;

	public DrawableAnimation(Drawable[] frames){
		if(frames == null || frames.length<1){
			throw new IllegalArgumentException("Arguments must be not null");
		}
		
		this.frames = frames;
		// Bounds are centred on the origin and sized from the first frame, so after draw()
		// translates to the view centre every frame is drawn centred. A 100x60 frame gives
		// (-50,-30,50,30).
		this.bounds = new Rect(
				-this.frames[0].getIntrinsicWidth()/2, 
				-this.frames[0].getIntrinsicHeight()/2,
				this.frames[0].getIntrinsicWidth()/2, 
				this.frames[0].getIntrinsicHeight()/2);
		
		setFrame(0);
	}
	
	@Override
	public int getDuration() {
		return -1;
	}
	
	/**
	 * Any index is accepted: values below 0 show the first frame and values past the end show the
	 * last.
	 */
	public void setFrame(int index){
		if(index <0){
			index = 0;
		}else if(index > frames.length-1){
			index = frames.length-1;
		}
		
		currentFrame = frames[index];
		currentFrame.setBounds(bounds);
	}

	@Override
	public void draw(Canvas canvas, Rect rootBounds) {
		canvas.save();
		canvas.translate(rootBounds.width()/2, rootBounds.height()/2);
		currentFrame.draw(canvas);
		canvas.restore();
	}

	@Override
	public void update() {
	
	}

	@Override
	public void onTouch() {
		
	}

	@Override
	public void start() {
		
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		frames = null;
		currentFrame = null;
		bounds = null;
		super.finalize();
	}
}
