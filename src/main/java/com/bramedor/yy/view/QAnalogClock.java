/*
 * Draws a face and three hand drawables rotated about the view centre, using a Calendar in
 * timeZone. The face is scaled down when it is larger than the view. The constructor starts
 * FaceTicker on a new Handler right away. onSizeChanged keeps the size and centre fields that
 * onDraw reads. Unlike AnalogClock, the bounds are recomputed on every draw and each hand is
 * centred on the pivot.
 */
package com.bramedor.yy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Analog clock view with hour, minute and second hands.
 */
public class QAnalogClock extends View {
		
	Bitmap faceBitmap;
	Bitmap hourHandBitmap;
	Bitmap minuteHandBitmap;
	Bitmap secondHandBitmap;
	
	/**
	 * These defaults, with the centre of 50,50 derived from them, hold until the first
	 * onSizeChanged.
	 */
	int viewWidth = 100;
	int viewHeight = 100;
	
	Handler handler;
	Runnable ticker = new FaceTicker( this );
	/**
	 * The zone ID of a new Time, which is the default zone at construction. Only this initializer
	 * assigns it, so it stays fixed for the view's life.
	 */
	private String timeZone = new Time().timezone;
	
	BitmapDrawable hourHandDrawable = new BitmapDrawable( hourHandBitmap );
	BitmapDrawable minuteHandDrawable = new BitmapDrawable( minuteHandBitmap );
	BitmapDrawable secondHandDrawable = new BitmapDrawable( secondHandBitmap );
	BitmapDrawable faceDrawable = new BitmapDrawable( faceBitmap );
	int faceWidth = faceBitmap != null ? faceBitmap.getWidth() : 0;
	int faceHeight = faceBitmap != null ? faceBitmap.getHeight() : 0;
		
	Paint paint = new Paint();

	int centerX = viewWidth / 2;
	int centerY = viewHeight / 2;
	int drawWidth;
	int drawHeight;
	
	public QAnalogClock(Context context) {
		this( context, null );
	}

	public QAnalogClock(Context context, AttributeSet attrs) {
		this( context, attrs, 0 );
	}

	public QAnalogClock(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
		
		paint.setColor( Color.BLUE );
		
		start();
	}
	
	/**
	 * Each call creates a Handler bound to the calling thread's looper and posts the ticker once
	 * more.
	 */
	public void start() {
		handler = new Handler();
		handler.post( ticker );
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged( w, h, oldw, oldh );
		viewWidth = w;
		viewHeight = h;
		centerX = w / 2;
		centerY = h / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw( canvas );
				
		Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( timeZone ) );
		// Calendar.HOUR runs 0 to 11. Example at 9:30: the hour hand is 9×30 + 30/60×30 = 285°,
		// the minute hand 30×6 = 180°. The minute and second hands move in whole units, and the
		// hour hand creeps with the minutes.
		int hour = calendar.get( Calendar.HOUR );
		int minute = calendar.get( Calendar.MINUTE );
		int second = calendar.get( Calendar.SECOND );
		
		float hourDegree = hour * 30 + ( float ) minute / 60 * 30;
		float minuteDegree = minute * 6;
		float secondDegree = second * 6;
		
		boolean doScale = false;
		
		// Scale the clock down if the face does not fit
		if ( ( viewWidth < faceWidth ) || ( viewHeight < faceHeight ) ) {
			doScale = true;
			// Example: a 100x100 view with a 200x150 face gives min(0.5, 0.667) = 0.5.
			float scale = Math.min( (float) viewWidth / ( float ) faceWidth, ( float ) viewHeight / ( float ) faceHeight);
			canvas.save();
			canvas.scale( scale, scale, centerX, centerY );
		}
		
		faceDrawable.setBounds( centerX - ( faceWidth / 2 ), centerY - ( faceHeight / 2 ), centerX + ( faceWidth / 2 ), centerY + ( faceHeight / 2 ) );
		faceDrawable.draw( canvas );

		drawWidth = hourHandDrawable.getIntrinsicWidth();
		drawHeight = hourHandDrawable.getIntrinsicHeight();
		canvas.save();
		canvas.rotate( hourDegree, centerX, centerY );
		// The hand is centred on the pivot, so the artwork must put the rotation point in the
		// middle of the bitmap.
		hourHandDrawable.setBounds( centerX - ( drawWidth / 2 ), centerY - ( drawHeight / 2 ),  centerX + (drawWidth / 2 ), centerY + ( drawHeight / 2 ) );
		hourHandDrawable.draw( canvas );
		canvas.restore();
				
		drawWidth = minuteHandDrawable.getIntrinsicWidth();
		drawHeight = minuteHandDrawable.getIntrinsicHeight();
		canvas.save();
		canvas.rotate( minuteDegree, centerX, centerY );
		minuteHandDrawable.setBounds( centerX - ( drawWidth / 2 ), centerY - ( drawHeight / 2 ),  centerX + (drawWidth / 2 ), centerY + ( drawHeight / 2 ) );
		minuteHandDrawable.draw( canvas );
		canvas.restore();

		drawWidth = secondHandDrawable.getIntrinsicWidth();
		drawHeight = secondHandDrawable.getIntrinsicHeight();
		// This hand is rotated without its own save. When scaling is on, the final restore returns
		// to the state saved before scaling, which removes both the rotation and the scale.
		canvas.rotate( secondDegree, centerX, centerY );
		secondHandDrawable.setBounds( centerX - ( drawWidth / 2 ), centerY - ( drawHeight / 2 ),  centerX + (drawWidth / 2 ), centerY + ( drawHeight / 2 ) );
		secondHandDrawable.draw( canvas );
		
		if ( doScale ) {
			canvas.restore();
		}
	}
		
}
