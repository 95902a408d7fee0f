package com.iflytek.ui.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ui.config.AnimationConfig;
import com.iflytek.ui.config.AnimationSpec;

/**
 * Draws whichever Animation2 is current. Each show method picks the animation, makes the view
 * visible and posts message 1 to the handler.
 */
public class AnimationView extends View {

	private LoadingAnimation loadingAnimation;
	private Animation2 connectingAnimation;
	private CurveAnimation curveAnimation;
	private DrawableAnimation recordingAnimation;
	
	Handler handler;
	private Rect bounds;
	Animation2 animation;
	
	public AnimationView(Context context) {
		super(context);
		this.handler = new AnimationHandler(this);
		this.bounds = null;
	}
	
	/**
	 * 显示加载动画
	 */
	public void showLoading(){
		try{
			if(loadingAnimation==null)
				loadingAnimation = (LoadingAnimation) AnimationConfig.getInstance().getEntry("loading").createLoadingAnimation(this.getContext());
			loadingAnimation.start();
			animation = loadingAnimation;
				
		}catch(Exception e){
			e.printStackTrace();
			animation = null;
		}
			
		this.setVisibility(View.VISIBLE);
		// Pending message 1 is removed first, so repeated show calls leave only one queued.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * 显示录音动画
	 */
	public void showRecording(){
		try{
			// The type of the "recording" entry chooses between the curve and the frame animation.
			// Each is created once and then reused.
			if(AnimationConfig.getInstance().getEntry("recording").getType().equals(AnimationSpec.Type.curve.name())){
				if(this.curveAnimation == null)
					this.curveAnimation = (CurveAnimation)AnimationConfig.getInstance().getEntry("recording").createAnimation(this.getContext());
				
				this.curveAnimation.setTargetSpeed(0);
				animation = this.curveAnimation;
			}else{
				if(this.recordingAnimation == null)
					this.recordingAnimation = (DrawableAnimation)AnimationConfig.getInstance().getEntry("recording").createAnimation(this.getContext());
				
				this.recordingAnimation.setFrame(0);
				animation = this.recordingAnimation;
			}
		}catch(Exception e){
			e.printStackTrace();
			animation = null;
		}
		
		this.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}
	
	public void showConnecting(){
		try{
			if(this.connectingAnimation==null)
				this.connectingAnimation = AnimationConfig.getInstance().getEntry("connecting").createConnectingAnimation(this.getContext());

			this.connectingAnimation.start();
			animation = connectingAnimation;
		}catch(Exception e){
			e.printStackTrace();
			animation = null;
		}
		
		this.setVisibility(View.VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void draw(Canvas canvas) {
		// The Rect is rebuilt only when the view size changes, so the same instance is passed on
		// every other frame.
		if(bounds== null || bounds.width()!=this.getWidth() || bounds.height()!=this.getHeight()){
			bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
		}
		
		// The animation is painted before super.draw(), so whatever the View itself draws,
		// background included, lands on top of it.
		if(animation != null)
			animation.draw(canvas, bounds);
		
		super.draw(canvas);
	}
	
	/**
	 * Both cached recording animations get the level, not only the current one. The curve takes it
	 * as target speed, and the frame animation takes it as a clamped frame index.
	 */
	public void setLevel(int level){
		if(this.curveAnimation != null){	
			this.curveAnimation.setTargetSpeed(level);
			handler.sendEmptyMessage(1);
		}
		if(this.recordingAnimation != null){
			this.recordingAnimation.setFrame(level);
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(animation != null)
			animation.onTouch();
			
		return super.onTouchEvent(event);
	}

}
