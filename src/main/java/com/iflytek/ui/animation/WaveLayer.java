package com.iflytek.ui.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One line of CurveAnimation: the shared wave path drawn in this layer's colour and stroke width
 * at ratio of the height, sliding left by the owner's current speed times the width on each step.
 */
class WaveLayer {
	/** One period of the wave path: four points 36 px apart. */
	private static final float PERIOD = 144f;

	private final CurveAnimation owner;
	private final int size;
	private final float ratio;
	private final int color;
	private float offset = 0;

	WaveLayer(CurveAnimation owner, int size, float ratio, int color) {
		this.owner = owner;
		this.size = size;
		this.ratio = ratio;
		this.color = color;
	}

	void draw(Canvas canvas, Rect bounds) {
		owner.paint.setColor(color);
		owner.paint.setStrokeWidth(size);
		canvas.save();
		canvas.translate(bounds.left - offset, bounds.top + bounds.height() * ratio);
		canvas.drawPath(CurveAnimation.wavePath, owner.paint);
		canvas.restore();
	}

	void update() {
		offset = (offset + owner.currentSpeed * size) % PERIOD;
	}
}
