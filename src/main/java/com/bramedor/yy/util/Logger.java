package com.bramedor.yy.util;

import android.util.Log;

/** Logging class, for printing to Android logcat system: Logger2's calls plus the form with a Throwable */
public class Logger extends Logger2
{
	public static void error(String tag, String message, Throwable throwable)
	{
		if(enabled)
			Log.e(tag, message, throwable);
	}
}
