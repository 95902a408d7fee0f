package com.bramedor.yy.util;

import android.util.Log;

/** Logging class, for printing to Android logcat system */
public class Logger
{		
	public static boolean enabled;
	
	public static void verbose(String tag, String message)
	{
		if(enabled)
			Log.v(tag, message);
	}


	public static void verboseWithError(String tag, String message, Throwable throwable)
	{
		if(enabled)
			Log.v(tag, message, throwable);
	}
	
	
	public static void debug(String tag, String message)
	{
		if(enabled)
			Log.d(tag, message);
	}
	
	public static void info(String tag, String message)
	{
		if(enabled)
			Log.i(tag, message);
	}
	
	public static void error(String tag, String message)
	{
		if(enabled)
			Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable throwable)
	{
		if(enabled)
			Log.e(tag, message, throwable);
	}
}
