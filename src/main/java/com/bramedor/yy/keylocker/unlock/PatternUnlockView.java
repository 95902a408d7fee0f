package com.bramedor.yy.keylocker.unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 dot grid: the finger joins dots (numbered 0..8 row by row) and lifting it checks the
 * pattern. Fewer than 4 dots never pass.
 */
public class PatternUnlockView extends View {
	static final int MIN_DOTS = 4;

	private final UnlockHelper helper;
	private final UnlockListener listener;
	private final StringBuilder pattern = new StringBuilder();
	private String entered = "";
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PatternUnlockView(Context context, UnlockHelper helper, UnlockListener listener) {
		super(context);
		this.helper = helper;
		this.listener = listener;
		dotPaint.setColor(Color.WHITE);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(6);
	}

	/** The last finished pattern. */
	public String getEntered() {
		return entered;
	}

	public void clear() {
		pattern.setLength(0);
		invalidate();
	}

	private float cellX(int cell) {
		return getWidth() * (cell % 3 * 2 + 1) / 6f;
	}

	private float cellY(int cell) {
		return getHeight() * (cell / 3 * 2 + 1) / 6f;
	}

	/** The dot under (x, y), within a third of a cell's size from its centre, or -1. */
	int cellAt(float x, float y) {
		float radius = Math.min(getWidth(), getHeight()) / 9f;
		for (int cell = 0; cell < 9; cell++) {
			float dx = x - cellX(cell), dy = y - cellY(cell);
			if (dx * dx + dy * dy <= radius * radius) {
				return cell;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clear();
			listener.onUnlockStart();
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCell(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			addCell(event.getX(), event.getY());
			finishInput();
			return true;
		case MotionEvent.ACTION_CANCEL:
			clear();
			listener.onUnlockCancel();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void addCell(float x, float y) {
		int cell = cellAt(x, y);
		if (cell >= 0 && pattern.indexOf(String.valueOf(cell)) < 0) {
			pattern.append(cell);
			listener.onUnlockProgress(pattern.length());
			invalidate();
		}
	}

	private void finishInput() {
		entered = pattern.toString();
		boolean ok = entered.length() >= MIN_DOTS && (helper == null || helper.checkLock(entered));
		listener.onUnlockStateChanged(ok);
		listener.onUnlockFinished(ok);
		if (!ok) {
			clear();
			listener.onUnlockReset();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 30f;
		for (int cell = 0; cell < 9; cell++) {
			canvas.drawCircle(cellX(cell), cellY(cell), radius, dotPaint);
		}
		for (int i = 1; i < pattern.length(); i++) {
			int from = pattern.charAt(i - 1) - '0', to = pattern.charAt(i) - '0';
			canvas.drawLine(cellX(from), cellY(from), cellX(to), cellY(to), linePaint);
		}
	}
}
