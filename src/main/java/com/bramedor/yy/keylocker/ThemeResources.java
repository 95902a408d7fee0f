package com.bramedor.yy.keylocker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks up the lock screen's drawables, colours and strings by resource name (for example
 * "unlock_bg1", "key_lock_time_7", "key_lock_clock_date"), so the views can pick theme art by
 * name. One shared instance, bound to the application context.
 */
public class ThemeResources {

	private static ThemeResources instance;

	private final Context context;

	private ThemeResources(Context context) {
		this.context = context;
	}

	public static synchronized ThemeResources getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeResources(context.getApplicationContext());
		}
		return instance;
	}

	public Resources getResources() {
		return context.getResources();
	}

	/** 0 when no drawable has this name. */
	public int getDrawableId(String name) {
		return getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public Drawable getDrawable(String name) {
		return getResources().getDrawable(getDrawableId(name));
	}

	public int getColor(String name) {
		return getResources().getColor(getResources().getIdentifier(name, "color", context.getPackageName()));
	}

	public String getString(String name) {
		return getResources().getString(getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
