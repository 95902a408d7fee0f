/*
 * Draws a clock face and hour, minute and second hands as bitmap drawables, each rotated about the
 * view's centre. The time comes from a Time object plus hour, minute and second offsets read from
 * SessionState's response map. The time-change receiver is registered while the view is attached.
 * The first onDraw only posts the ticker, and later draws recompute the angles and the drawable
 * bounds. onMeasure asks for the face size, scaled down to fit the measure spec.
 */
package com.bramedor.yy.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

import java.util.HashMap;

/**
 * Analog clock widget with hour, minute and second hands.
 */
@RemoteViews.RemoteView
public class AnalogClock extends View {

	Time time = new Time();
	/**
	 * updateAngles unboxes the values under "hour", "minute" and "seconds" as Integer. Each key
	 * must map to an Integer, or the draw throws.
	 */
	private HashMap offsets = SessionState.getInstance().response.describe();
	private boolean started = false;
	private float minutes;
	private float hours;
	private float seconds;
	private Bitmap faceBitmap;
	private Bitmap hourHandBitmap;
	private Bitmap minuteHandBitmap;
	private boolean needsLayout;
	private BitmapDrawable faceDrawable;
	private BitmapDrawable hourHandDrawable;
	private BitmapDrawable minuteHandDrawable;
	private Bitmap secondHandBitmap;
	private BitmapDrawable secondHandDrawable;
	Handler handler = new Handler();

	/**
	 * Posted once to handler by postTick on the first onDraw.
	 */
	Runnable ticker = new AnalogTicker( this );
	
	/**
	 * Example with no offsets at 15:15:30: seconds 30, minutes 15 + 30/60 = 15.5, hours 15 +
	 * 15.5/60 ≈ 15.26. At 30 degrees per hour that is 457.8°, the same position as about 3:15.
	 * needsLayout is set on every call, so onDraw recomputes bounds each time.
	 */
	final void updateAngles() {
		// Without a zone set, Time keeps the default zone it was created with.
		if ( timeZone != null ) {
			time.timezone = timeZone;
		}
		time.setToNow();
		int hour = time.hour + ( Integer ) offsets.get( "hour" );
		int minute = time.minute + ( Integer ) offsets.get( "minute" );
		int second = time.second;
		// Offsets are not wrapped. For example, 50 s plus an offset of 20 gives 70, a 420°
		// rotation that lands at the 10 s mark, and minutes gains 70/60 from it.
		int seconds = second + ( Integer ) offsets.get( "seconds" );

		this.seconds = seconds;
		this.minutes = minute + this.seconds / 60.0F;
		this.hours = hour + this.minutes / 60.0F;
		this.needsLayout = true;
	}
	
	private void postTick() {
		handler.post( ticker );
	}
	
	/**
	 * registered guards both calls, so the receiver is never registered twice or unregistered when
	 * it is not registered.
	 */
	private final BroadcastReceiver timeChangeReceiver = new TimeChangeReceiver( this );
	
	private boolean registered = false;
	
	public AnalogClock(Context context) {
		this( context, null );
	}

	public AnalogClock(Context context, AttributeSet attrs) {
		this( context, attrs, 0 );
	}

	/**
	 * The hour-hand and second-hand drawables come from resources. faceWidth and faceHeight fall
	 * back to 0 when faceBitmap is null.
	 */
	public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
		
		faceDrawable = new BitmapDrawable( faceBitmap );
		
		hourHandBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.hands );
		hourHandDrawable = new BitmapDrawable( hourHandBitmap );
		
		minuteHandDrawable = new BitmapDrawable( minuteHandBitmap );
		
		secondHandBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.hour1 );
		secondHandDrawable = new BitmapDrawable( secondHandBitmap );

		this.faceWidth = faceBitmap != null ? faceBitmap.getWidth() : 0;
		this.faceHeight = faceBitmap != null ? faceBitmap.getHeight() : 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if ( !registered ) {
			registered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction( Intent.ACTION_TIME_CHANGED );
			filter.addAction( Intent.ACTION_TIMEZONE_CHANGED );
			// Passing handler makes onReceive run on the looper of the thread that created the
			// view.
			getContext().registerReceiver( timeChangeReceiver, filter, null, handler );
		}

		// Each attach gets a fresh Time and recomputes the angles before the next draw.
		time = new Time();
		updateAngles();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( registered ) {
			getContext().unregisterReceiver( timeChangeReceiver );
			registered = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw( canvas );
		
		boolean doScale = false;

		// The first pass only starts the ticker and draws nothing. Drawing begins on the next
		// invalidation.
		if (!started) {
			postTick();
			started = true;
		} else {
			updateAngles();

			// updateAngles has just set needsLayout, so changed is true on every draw after the
			// first.
			boolean changed = this.needsLayout;
			if (changed) {
				this.needsLayout = false;
				
			}
			
			int width = getWidth();
			int height = getHeight();
			int centerX = width / 2;
			int centerY = height / 2;

			BitmapDrawable face = this.faceDrawable;
			int drawWidth = face.getIntrinsicWidth();
			int drawHeight = face.getIntrinsicHeight();

			// Scale the clock down if the face does not fit
			if ((width < drawWidth) || (height < drawHeight)) {
				// Example: a 150x300 view with a 200x200 face gives min(0.75, 1.5) = 0.75, applied
				// about the centre. This extra save is popped by the restore under doScale at the
				// end.
				doScale = true;
				float scale = Math.min((float) width / (float) drawWidth,
						(float) height / (float) drawHeight);
				canvas.save();
				canvas.scale(scale, scale, centerX, centerY);
			}

			if (changed) {
				face.setBounds(centerX - (drawWidth / 2), centerY
						- (drawHeight / 2), centerX + (drawWidth / 2), centerY
						+ (drawHeight / 2));
			}
			face.draw(canvas);

			canvas.save();
			// Example: hours 3.5 gives 3.5 / 12 × 360 = 105°.
			canvas.rotate(this.hours / 12.0F * 360.0F, centerX, centerY);
			BitmapDrawable hourHand = this.hourHandDrawable;
			if (changed) {
				drawWidth = hourHand.getIntrinsicWidth();
				drawHeight = hourHand.getIntrinsicHeight();
				// The pivot sits below the bitmap's middle: 3/4 of the height lies above the
				// centre and 1/3 below. For a height of 120 the bounds run from centerY - 90 to
				// centerY + 40.
				hourHand.setBounds(centerX - (drawWidth / 2), centerY
						- ((drawHeight * 3) / 4), centerX + (drawWidth / 2),
						centerY + (drawHeight / 3));
			}
			hourHand.draw(canvas);
			canvas.restore();

			canvas.save();
			canvas.rotate(this.minutes / 60.0F * 360.0F, centerX, centerY);
			BitmapDrawable minuteHand = this.minuteHandDrawable;
			if (changed) {
				drawWidth = minuteHand.getIntrinsicWidth();
				drawHeight = minuteHand.getIntrinsicHeight();
				// The minute hand uses 1/4 above and 1/3 below, and the second hand 2/5 above. The
				// artwork must match these pivot points.
				minuteHand.setBounds(centerX - (drawWidth / 2), centerY
						- ((drawHeight * 1) / 4), centerX + (drawWidth / 2),
						centerY + (drawHeight / 3));
			}
			minuteHand.draw(canvas);
			canvas.restore();

			canvas.save();
			canvas.rotate(this.seconds / 60.0F * 360.0F, centerX, centerY);
			BitmapDrawable secondHand = this.secondHandDrawable;
			if (changed) {
				drawWidth = secondHand.getIntrinsicWidth();
				drawHeight = secondHand.getIntrinsicHeight();
				secondHand.setBounds(centerX - (drawWidth / 2), centerY
						- ((drawHeight * 2) / 5), centerX + (drawWidth / 2),
						centerY + (drawHeight / 3));
			}
			secondHand.draw(canvas);
			canvas.restore();
			
			if ( doScale ) {
				canvas.restore();
			}
		}

	}
		
	private int faceWidth;
	private int faceHeight;

	/**
	 * Example: face 200x200, width AT_MOST 150, height UNSPECIFIED. Then hScale is 0.75, vScale
	 * stays 1, and the view requests 150x150, which resolveSize then fits to each spec. An
	 * UNSPECIFIED dimension never forces scaling.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		int widthMode = MeasureSpec.getMode( widthMeasureSpec );
		int widthSize =  MeasureSpec.getSize( widthMeasureSpec );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		int heightSize =  MeasureSpec.getSize( heightMeasureSpec );
		
		float hScale = 1.0f;
		float vScale = 1.0f;
		
		if ( widthMode != MeasureSpec.UNSPECIFIED && widthSize < faceWidth ) {
			hScale = ( float ) widthSize / faceWidth;
		}
		
		if ( heightMode != MeasureSpec.UNSPECIFIED && heightSize < this.faceHeight ) {
			vScale = ( float ) heightSize / faceHeight;
		}
		
		float scale = Math.min( hScale, vScale );
		
		setMeasuredDimension( resolveSize( ( int ) ( faceWidth * scale ), widthMeasureSpec ), resolveSize( ( int ) ( faceHeight * scale ), heightMeasureSpec ) );
	}
	
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		// Forces bounds to be recomputed for the new centre on the next draw.
		needsLayout = true;
	}

	String timeZone;
	
	/**
	 * Takes effect at the next updateAngles and does not invalidate the view itself.
	 */
	public void setTime_zone(String timeZone) {
		this.timeZone = timeZone;
	}

}
