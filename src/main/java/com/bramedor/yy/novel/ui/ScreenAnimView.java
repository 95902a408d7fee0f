package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The full-screen snow that a reply's action "snow" starts (MainActivity.refreshScreenAnim):
 * flakes fall over the main screen for a few seconds and then stop.
 */
public class ScreenAnimView extends View {
	private static final int FLAKES = 60;
	private static final int FRAME_MS = 40;
	private static final int FRAMES = 150;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final float[] x = new float[FLAKES];
	private final float[] y = new float[FLAKES];
	private final float[] speed = new float[FLAKES];
	private Handler handler = new Handler();
	private int framesLeft = 0;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (framesLeft <= 0) {
				ScreenAnimView.this.stop();
				return;
			}
			framesLeft--;
			for (int i = 0; i < FLAKES; i++) {
				y[i] += speed[i];
				if (y[i] > getHeight())
					y[i] = 0;
			}
			invalidate();
			if (handler != null)
				handler.postDelayed(this, FRAME_MS);
		}
	};

	private final Runnable start = new Runnable() {
		public void run() {
			int w = Math.max(getWidth(), 1);
			int h = Math.max(getHeight(), 1);
			for (int i = 0; i < FLAKES; i++) {
				x[i] = random.nextInt(w);
				y[i] = random.nextInt(h);
				speed[i] = 2 + random.nextInt(6);
			}
			framesLeft = FRAMES;
			setVisibility(VISIBLE);
			frame.run();
		}
	};

	public ScreenAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFFFFF);
		setVisibility(GONE);
	}

	/** Starts the snow after delayMs. */
	public void startDelayed(Context context, int delayMs) {
		if (handler != null)
			handler.postDelayed(start, delayMs);
	}

	public void stop() {
		framesLeft = 0;
		if (handler != null) {
			handler.removeCallbacks(start);
			handler.removeCallbacks(frame);
		}
		setVisibility(GONE);
	}

	/** Stops for good; the view is being thrown away with its activity. */
	public void detach() {
		stop();
		handler = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (framesLeft <= 0)
			return;
		for (int i = 0; i < FLAKES; i++) {
			canvas.drawCircle(x[i], y[i], 3 + (i % 3), paint);
		}
	}
}
