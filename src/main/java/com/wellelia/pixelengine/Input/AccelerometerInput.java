package com.wellelia.pixelengine.Input;

import android.content.Context;

/**
 * Tilt input; it keeps the screen rotation that readings are turned by.
 */
public class AccelerometerInput
{
	private int mScreenRotation;

	/**
	 * The context is not kept; rotation is 0 until set.
	 */
	public AccelerometerInput(Context context)
	{
	}

	public void setScreenRotation(int rotation)
	{
		mScreenRotation = rotation;
	}
}
