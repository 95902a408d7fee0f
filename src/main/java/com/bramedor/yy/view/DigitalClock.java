/*
 * Extends the framework DigitalClock and keeps a seconds-bearing format chosen from the system
 * 24-hour setting. A SettingsObserver on Settings.System tracks that setting. The observer is
 * registered in init, removed on detach, and registered again on a later attach. Each attach
 * creates a new Handler and DigitalTicker and runs the ticker once at once.
 */
package com.bramedor.yy.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.bramedor.yy.core.SessionState;

import java.util.Calendar;
import java.util.HashMap;

public class DigitalClock extends android.widget.DigitalClock {
	Calendar calendar;
	String format;
	private SettingsObserver observer;
	Runnable ticker;
	Handler handler;
	HashMap configValues = SessionState.getInstance().response.describe();
	boolean detached = false;
		
	public DigitalClock(Context context) {
		super( context );
		init( context );
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super( context, attrs );
		init( context );
	}
	
	/**
	 * An existing calendar is kept, and one is created only when missing.
	 */
	private void init(Context context) {
		if ( this.calendar == null ) {
			this.calendar = Calendar.getInstance();
		}
		this.observer = new SettingsObserver( this );
		getContext().getContentResolver().registerContentObserver( Settings.System.CONTENT_URI, true, this.observer );
		updateFormat();
	}
	
	private boolean is24HourFormat() {
		return DateFormat.is24HourFormat( getContext() );
	}
	
	final void updateFormat() {
		if ( is24HourFormat() ) {
			this.format = "k:mm:ss";
		} else {
			this.format = "h:mm:ss";
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// init already registered the observer for the first attach, so registering again only
		// after a detach avoids a double registration.
		if ( this.detached ) {
			getContext().getContentResolver().registerContentObserver( Settings.System.CONTENT_URI, true, this.observer );
		}
		this.detached = false;
		super.onAttachedToWindow();
		this.handler = new Handler();
		this.ticker = new DigitalTicker( this );
		// Called directly, not posted, so the first tick runs synchronously during attach.
		this.ticker.run();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().getContentResolver().unregisterContentObserver( this.observer );
		this.detached = true;
	}
	
}
