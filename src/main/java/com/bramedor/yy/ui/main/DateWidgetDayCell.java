/*
 * Draws one day of a calendar grid and reports clicks on it. setData stores the date and flags.
 * onDraw fills the inset bounds with a background chosen from selection, focus, press and today
 * state, adds a corner triangle for days with an event, and centers the day number in a color
 * taken from the same flags. Touches and center or enter keys call the DayCellCallback given to
 * setItemClick; touches count only for days in the active month.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.bramedor.yy.novel.ui.CalendarDialog;
import com.bramedor.yy.util.DisplayHelper;

import java.util.Calendar;

public class DateWidgetDayCell extends View {
	/**
	 * Computed once from 16 dp when the class loads.
	 */
	private static final int textSize = DisplayHelper.dpToPx(16.0f);
	public static int animDuration = 100;
	/**
	 * Set by setItemClick; while it is null, clicks are ignored.
	 */
	private DayCellCallback itemClickListener = null;
	/**
	 * One Paint is shared by the background, corner and text steps, so each step sets the color,
	 * shader and style it needs.
	 */
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	private String dayText = "";
	private int year = 0;
	/**
	 * Compared with the activeMonth passed to setData to derive inMonth.
	 */
	private int month = 0;
	private int day = 0;
	private boolean selected = false;
	private boolean inMonth = false;
	private boolean today = false;
	private boolean pressed = false;
	private boolean marked = false;
	private boolean hasEvent = false;

	public DateWidgetDayCell(Context context, int width, int height) {
		super(context);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Returns the today color for today and the normal day color otherwise; the marked argument
	 * does not affect the result.
	 */
	public static int pickColor(boolean marked, boolean today) {
		if (today) {
			return CalendarDialog.todayBgColor;
		}

		return CalendarDialog.dayBgColor;
	}

	private void drawBackground(Canvas canvas, boolean drawInActiveBackground) {
		LinearGradient drawGradient = null;

		// Active (focused or pressed) and selected cells get the same solid fill, drawn through a
		// gradient whose two colors match.
		if (selected || drawInActiveBackground) {
			if (drawInActiveBackground)
				drawGradient = new LinearGradient(bounds.left, 0, bounds.right,
						0, 0xFF5599D6, 0xFF5599D6, Shader.TileMode.CLAMP);

			if (selected)
				drawGradient = new LinearGradient(bounds.left, 0, bounds.right,
						0, 0xFF5599D6, 0xFF5599D6, Shader.TileMode.CLAMP);

			if (drawGradient != null) {
				paint.setShader(drawGradient);
				canvas.drawRect(bounds, paint);
			}

			// Removing the shader lets later fills and the text use plain colors.
			paint.setShader(null);
		} else {
			paint.setColor(this.pickColor(marked, today));
			canvas.drawRect(bounds, paint);
		}

		// The event corner is drawn over every background variant.
		if (hasEvent) {
			drawCorner(canvas, CalendarDialog.specialReminderColor);
		}
	}

	public static void startFadeIn(View view) {
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
		anim.setDuration(animDuration);
		anim.startNow();
		view.startAnimation(anim);
	}

	private int getTextHeight() {
		// ascent is negative, so negating it and adding descent gives the full text height; for
		// example, ascent -15 and descent 4 give 19.
		return (int) (-(paint.ascent()) + paint.descent());
	}

	/**
	 * clear() zeroes the time fields, so the result is midnight of the stored date in the default
	 * time zone.
	 */
	public Calendar getDate() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		return cal;
	}

	public void drawDayText(Canvas canvas) {
		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setFakeBoldText(false);
		paint.setTextSize(textSize);
		// Later checks override earlier ones: out-of-month overrides marked, and today or active
		// overrides both.
		paint.setColor(CalendarDialog.presentMonthFontColor);
		if (marked) {
			paint.setColor(CalendarDialog.holidayBgColor);
		}
		paint.setUnderlineText(false);
		if (!inMonth) {
			paint.setColor(CalendarDialog.unPresentMonthFontColor);
		}
		if (today || isActive()) {
			paint.setColor(CalendarDialog.todayColor);
		}

		// Horizontal center is left plus half the width minus half the text width; for example,
		// left 1, width 98 and text 20 give 1 + 49 - 10 = 40.
		int tX = (int) bounds.left
				+ ((int) (bounds.width()) >> 1)
				- ((int) (paint.measureText(dayText)) >> 1);
		// The baseline centers the text box vertically. For example, height 100 and text height 20
		// give 100 - 40 - bottom, which is 60 minus the font's bottom metric.
		int tY = (int) (this.getHeight() - ((this.getHeight() - this
				.getTextHeight()) / 2) - paint.getFontMetrics().bottom);

		canvas.drawText(dayText, tX, tY, paint);
		paint.setUnderlineText(false);
	}

	public void drawCorner(Canvas canvas, int color) {
		// FILL_AND_STROKE stays set on the shared paint after this call.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(color);
		Path p = new Path();
		// Traces a triangle in the top-right corner with legs a quarter of the width; the last
		// lineTo returns to the start before close().
		p.moveTo(bounds.right - bounds.width() / 4, bounds.top);
		p.lineTo(bounds.right, bounds.top);
		p.lineTo(bounds.right, bounds.top + bounds.width() / 4);
		p.lineTo(bounds.right - bounds.width() / 4, bounds.top);
		p.close();
		canvas.drawPath(p, paint);
	}

	public boolean isActive() {
		// pressed is set only by touch, so keyboard focus alone also makes a cell active.
		return this.isFocused() || pressed;
	}

	public boolean isInMonth() {
		return this.inMonth;
	}

	public void performItemClick() {
		if (itemClickListener != null) {
			itemClickListener.onDayCellSelected(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		// Insetting by one pixel on every side leaves a margin between neighbouring cells.
		bounds.inset(1, 1);
		drawBackground(canvas, isActive());
		drawDayText(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass result is returned unchanged, while center and enter additionally fire
		// the callback.
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			performItemClick();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Cells outside the active month return false and ignore touches.
		if (inMonth) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pressed = true;
				invalidate();
				DateWidgetDayCell.startFadeIn(DateWidgetDayCell.this);
				result = true;
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
				invalidate();
				result = true;
			}
			// Release fires the callback, while cancel only clears the pressed look.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				pressed = false;
				invalidate();
				performItemClick();
				result = true;
			}
		}
		return result;
	}

	public void setData(int year, int month, int day, Boolean today,
			Boolean marked, int activeMonth, boolean hasEvent) {
		this.year = year;
		this.month = month;
		this.day = day;
		dayText = Integer.toString(this.day);
		// For example, a trailing day from the next month gets inMonth false and the out-of-month
		// text color.
		inMonth = (this.month == activeMonth);
		// today and marked are Boolean objects, so a null argument throws when unboxed.
		this.today = today;
		this.marked = marked;
		this.hasEvent = hasEvent;
	}

	public void setItemClick(DayCellCallback listener) {
		itemClickListener = listener;
	}

	@Override
	public void setSelected(boolean value) {
		// Redraws only when the value actually changes.
		if (selected != value) {
			selected = value;
			invalidate();
		}
	}

	/**
	 * Overwrites the inMonth value that setData derived.
	 */
	public void setbIsActiveMonth(boolean value) {
		inMonth = value;
	}
}
