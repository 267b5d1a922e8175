package com.wellelia.pixelengine.Utility;

import android.util.Log;

/**
 * Error log that can be switched off for release builds.
 */
public class DebugLog
{
	private static boolean mIsLogging = true;

	public static void setDebugLogging(boolean isLogging)
	{
		mIsLogging = isLogging;
	}

	public static void e(String tag, String msg)
	{
		// Callers still build the message string when logging is off.
		if (mIsLogging)
		{
			Log.e(tag, msg);
		}
	}
}
