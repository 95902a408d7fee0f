package com.iflytek.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A spinning arc in the middle of the view, used while waiting (loading, connecting).
 */
public class LoadingAnimation implements Animation2 {

	private final Paint paint = new Paint();
	private final RectF oval = new RectF();
	private float angle = 0;

	public LoadingAnimation(int color) {
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6.0F);
	}

	@Override
	public int getDuration() {
		return 50;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {
		float radius = Math.min(bounds.width(), bounds.height()) / 4f;
		oval.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
				bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
		canvas.drawArc(oval, angle, 270, false, paint);
	}

	@Override
	public void update() {
		angle = (angle + 18) % 360;
	}

	@Override
	public void onTouch() {
	}

	@Override
	public void start() {
		angle = 0;
	}
}
