package com.iflytek.ui.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 多层正弦波动画
 */
public class CurveAnimation implements Animation2 {
	
	private static final int[] sizes = { 6, 4, 9 };
	private static final float[] ratios = { 0.33333334F, 0.6666667F, 0.75F };
	private int[] colors;
	private WaveLayer[] layers;
	private int targetSpeed;
	
	float currentSpeed;

	public CurveAnimation(int[] colors) {
		// These defaults stay unless exactly three colours are passed in, so a null array or one
		// of any other length falls back to them.
		this.colors = new int[] { Color.BLUE, Color.GREEN, Color.RED };

		// wavePath is static, so each new instance rebuilds the path shared by all instances.
		CurveAnimation.wavePath = new Path();
		CurveAnimation.wavePath.moveTo(0.0F, 0.0F);

		// This gives 50 points 36 px apart. Sampling the sine at quarter turns truncates to y = 0,
		// 24, 0, -24, repeating.
		for (int i = 0; i < 50; ++i) {
			CurveAnimation.wavePath.lineTo((int) 36.0D * i,
					(int) (24.0D * Math.sin(1.5707963267948966D * i)));
		}
		this.targetSpeed = 1;
		this.currentSpeed = 1.0F;

		this.layers = new WaveLayer[3];

		if ((colors != null) && (colors.length == 3))
			this.colors = colors;
	
		for (int i = 0; i < 3; ++i) {
			WaveLayer layer = new WaveLayer(this, sizes[i], ratios[i], this.colors[i]);
			this.layers[i] = layer;
		}

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint
				.setPathEffect(new CornerPathEffect(15.0F));
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public int getDuration() {
		return 100;
	}
	
	public void setTargetSpeed(int targetSpeed) {
		// Targets below 1 are raised to 1, so AnimationView's setTargetSpeed(0) sets a target of
		// 1.
		this.targetSpeed = targetSpeed <1?1:targetSpeed;
	}
	
	Paint paint;
	static Path wavePath;

	@Override
	public void draw(Canvas canvas, Rect bounds) {		
		for(int i=0; i<3; ++i){
			layers[i].draw(canvas, bounds);
		}
	}

	@Override
	public void update() {
		for(int i=0; i<3; ++i){
			layers[i].update();
		}
		
		// Speed moves a quarter of the way toward the target on each update. From 1 toward a
		// target of 5 it goes 2, then 2.75.
		currentSpeed = (currentSpeed * 3 + targetSpeed)/4;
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
		paint = null;
		layers = null;
		
		super.finalize();
	}
}
