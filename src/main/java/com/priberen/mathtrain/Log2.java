package com.priberen.mathtrain;

import android.util.Log;

/**
 * Passes log messages on to android.util.Log in debug builds only.
 */
public class Log2
{
	public static void i(String tag, String msg)
	{
		if (BuildConfig.DEBUG) Log.i(tag, msg);
	}

	public static void d(String tag, String msg)
	{
		if (BuildConfig.DEBUG) Log.d(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		if (BuildConfig.DEBUG) Log.w(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		if (BuildConfig.DEBUG) Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr)
	{
		if (BuildConfig.DEBUG) Log.e(tag, msg, tr);
	}
}
