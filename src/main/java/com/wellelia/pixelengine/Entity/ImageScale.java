package com.wellelia.pixelengine.Entity;

/**
 * Scale of an object's image: a base value per axis, times a factor that scale effects move.
 */
public class ImageScale
{
	private float mBaseX = 1f;
	private float mBaseY = 1f;
	public float factor = 1f;

	public void setBaseValue(float value)
	{
		mBaseX = value;
		mBaseY = value;
	}

	public void setBaseValueX(float value)
	{
		mBaseX = value;
	}

	public void setBaseValueY(float value)
	{
		mBaseY = value;
	}

	public float getBaseX()
	{
		return mBaseX;
	}

	public float getBaseY()
	{
		return mBaseY;
	}

	public float getX()
	{
		// E.g. base 2 with factor 1.5 gives 3.
		return mBaseX * factor;
	}

	public float getY()
	{
		return mBaseY * factor;
	}

	public void reset()
	{
		// The factor resets too, so an effect cut off part way leaves no scale behind.
		setBaseValue(1f);
		factor = 1f;
	}
}
