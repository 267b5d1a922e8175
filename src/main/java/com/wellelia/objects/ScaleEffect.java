package com.wellelia.objects;

import com.wellelia.pixelengine.Effects.Effect;

/**
 * Grows (or shrinks) the owner's scale factor from what it is at activation to the end size over
 * mTimeToFinish ms.
 */
public class ScaleEffect extends Effect
{
	private float mEndSize = 1f;
	private float mStartSize;

	public void setEndSize(float size)
	{
		mEndSize = size;
	}

	@Override
	public void activate()
	{
		super.activate();

		// Taken at activation, so a pooled effect starts from the owner's size at that moment on
		// every use.
		mStartSize = mOwner.imageScale.factor;
	}

	@Override
	public void update()
	{
		super.update();

		mOwner.imageScale.factor = blend(mStartSize, mEndSize);
		if (mElapsed >= mTimeToFinish)
		{
			deactivate();
		}
	}

	@Override
	public void reset()
	{
		super.reset();

		// Back to 1 so a reused effect does not keep its last target.
		mEndSize = 1f;
	}
}
