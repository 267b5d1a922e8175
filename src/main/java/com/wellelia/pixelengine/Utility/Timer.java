package com.wellelia.pixelengine.Utility;

/**
 * Counts the engine's frame time up to a set number of milliseconds.
 */
public class Timer
{
	private long mTime;
	private long mCount;

	public Timer()
	{
		this(0);
	}

	public Timer(long time)
	{
		mTime = time;
	}

	public void set(long time)
	{
		mTime = time;
	}

	public void update()
	{
		// Adds the last frame's time, so call this once per frame or the timer runs fast.
		mCount += TimeSystem.ElapsedTime;
	}

	public boolean isTimeUp()
	{
		// With no time set, the timer is up at once.
		return mCount >= mTime;
	}

	public void reset()
	{
		mCount = 0;
	}
}
