/*
 * Draws one weekday label of the calendar header. onDraw insets its bounds by one pixel, fills
 * them with the week background color, and centers the name that WeekdayUtils returns for the
 * weekDay set by setData.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.yy.novel.ui.CalendarDialog;
import com.bramedor.yy.util.DisplayHelper;

public class DateWidgetDayHeader extends View{
	private static final int textSize = DisplayHelper.dpToPx(12.0f);
	private Paint paint = new Paint();
	private RectF bounds = new RectF();
	/**
	 * Holds -1 until setData is called; the value is passed to WeekdayUtils as it is.
	 */
	private int weekDay = -1;
	
	public DateWidgetDayHeader(Context context, int width, int height) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width,height));
	}
	
	private int getTextHeight()
	{
		return (int)(-(paint.ascent()) + paint.descent());
	}
	
	private void drawLabel(Canvas canvas)
	{
		paint.setColor(CalendarDialog.weekBgColor);
		canvas.drawRect(bounds, paint);
		paint.setTypeface(null);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(false);
		paint.setColor(CalendarDialog.weekFontColor);
		String weekText = WeekdayUtils.getWeekdayName(weekDay);
		// Centered the same way as DateWidgetDayCell: left plus half the width minus half the text
		// width.
		int tX = (int)bounds.left + ((int)bounds.width() >> 1) - ((int)(paint.measureText(weekText)) >> 1);
		// Places the baseline so that the text height is vertically centered, then raises it by
		// the font's bottom metric.
		int tY = (int)(this.getHeight() - (this.getHeight() - this.getTextHeight()) / 2 - paint.getFontMetrics().bottom);
		canvas.drawText(weekText, tX, tY, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0, 0, getWidth(), getHeight());
		bounds.inset(1, 1);
		drawLabel(canvas);
	}
	
	public void setData(int weekDay)
	{
		this.weekDay = weekDay;
	}
}
