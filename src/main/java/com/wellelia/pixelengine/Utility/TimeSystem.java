package com.wellelia.pixelengine.Utility;

import android.os.SystemClock;

/**
 * Frame clock of the engine thread: ElapsedTime is the time between the last two updates.
 */
public class TimeSystem
{
	/**
	 * Public and static; tests set it directly to drive a fixed frame time.
	 */
	public static long ElapsedTime;
	private static long mLastTime = -1;

	public static long getCurrentTimeMilli()
	{
		return SystemClock.uptimeMillis();
	}

	public static void update()
	{
		long now = getCurrentTimeMilli();
		// The first update after start or restart reports 0 ms, so a pause never turns into one
		// huge frame.
		ElapsedTime = mLastTime < 0 ? 0 : now - mLastTime;
		mLastTime = now;
	}

	/** Starts the clock over, so the next update counts no time (after a pause). */
	public static void restart()
	{
		mLastTime = -1;
	}
}
