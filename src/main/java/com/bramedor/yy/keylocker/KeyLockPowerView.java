/*
 * Draws the battery ring: a full themed circle outline plus an arc that starts at twelve o'clock
 * and sweeps clockwise in proportion to level over scale. Sizes are fixed dp values converted to
 * pixels by DisplayHelper, and init recomputes them when the density was still 0 at field
 * initialization. update stores the battery values, picks the normal or low arc color from
 * ThemeResources and shows the view only while charging; onDraw uses the stored values.
 */
package com.bramedor.yy.keylocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bramedor.yy.util.DisplayHelper;

/**
 * 电池电量圈
 */
public class KeyLockPowerView extends View {

	/**
	 * Centre at 70dp and radius 58dp; the arc bounds run from 12dp to 128dp, a 116dp square (twice
	 * the radius) around the same centre, so arc and circle overlap.
	 */
	private int centerX = DisplayHelper.dpToPx(70);
	private int centerY = DisplayHelper.dpToPx(70);
	private int radius = DisplayHelper.dpToPx(58);
	private int arcTop = DisplayHelper.dpToPx(12);
	private int arcLeft = DisplayHelper.dpToPx(12);
	private int arcRight = DisplayHelper.dpToPx(128);
	private int arcBottom = DisplayHelper.dpToPx(128);
    private int level;
    private int scale;
    private boolean charging;
	private int strokeWidth = DisplayHelper.dpToPx(3);
    private RectF arcBounds;
    private Paint arcPaint;
    private Paint circlePaint;
	private Context context;

    public KeyLockPowerView(Context context) {
        super(context);
        init(context);
    }

    public KeyLockPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyLockPowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Masks the top byte and shifts without sign, so 0x80FF0000 gives 128 rather than a negative
     * number.
     */
    private int alphaOf(int color) {//获得ARGB颜色里a的值
        return (color & 0xff000000) >>> 24;
    }

    private void init(Context context) {
        this.context = context;
		// Field initializers ran before any context was available; after
		// DisplayHelper.getInstance(context) every size is converted again.
		if(DisplayHelper.getDensityDpi()==0){//屏幕密度尚未初始化时重新计算尺寸
			DisplayHelper.getInstance(context);
			centerX = DisplayHelper.dpToPx(70);
			centerY = DisplayHelper.dpToPx(70);
			radius = DisplayHelper.dpToPx(58);
			arcTop = DisplayHelper.dpToPx(12);
			arcLeft = DisplayHelper.dpToPx(12);
			arcRight = DisplayHelper.dpToPx(128);
			arcBottom = DisplayHelper.dpToPx(128);
			strokeWidth = DisplayHelper.dpToPx(3);
		}
		ThemeResources mTheme = ThemeResources.getInstance(context);
        // Built after the possible recompute, so the bounds use the final sizes.
        arcBounds = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        
        circlePaint = new Paint();
        int clr = mTheme.getColor("key_locker_power_circle");
        circlePaint.setColor(clr);
        circlePaint.setAlpha(alphaOf(clr));
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
    }

    public void update(int level, int scale, boolean charging) {
        this.level = level;
        this.scale = scale;
        this.charging = charging;
        int clr;
        if (this.charging) {
            setVisibility(VISIBLE);
            // Same 15 percent rule as the layout: 14 of 100 picks key_lock_power_low, 15 picks
            // key_lock_power.
            if (this.level * 100 / this.scale >= 15) {
            	clr = ThemeResources.getInstance(context).getColor("key_lock_power");
                arcPaint.setColor(clr);
                arcPaint.setAlpha(alphaOf(clr));
            } else {
            	clr = ThemeResources.getInstance(context).getColor("key_lock_power_low");
                arcPaint.setColor(clr);
                arcPaint.setAlpha(alphaOf(clr));
            }
            invalidate();
        } else {
            // When unplugged, the paint color is left unchanged and no redraw is requested.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // The multiplication comes before the division: 50 of 100 sweeps 180 degrees, 1 of 3
        // sweeps 120.
        canvas.drawArc(arcBounds, -90, 360 * level / scale, false, arcPaint);
        super.onDraw(canvas);
    }
}
