package com.wellelia.pixelengine.Effects;

/**
 * Swells the owner's scale factor from 1 to the scale factor and back, repeatCount times, each
 * over mTimeToFinish ms, then finishes with the factor back at 1.
 */
public class BobbleScaleEffect extends Effect
{
	public int repeatCount = 1;
	private float mScaleFactor = 1f;

	public void setScaleFactor(float factor)
	{
		mScaleFactor = factor;
	}

	@Override
	public void update()
	{
		super.update();

		// With repeatCount 0 or less, or mTimeToFinish 0, this ends on the first update, so the
		// modulo below never divides by zero.
		if (mElapsed >= mTimeToFinish * repeatCount)
		{
			mOwner.imageScale.factor = 1f;
			deactivate();
		}
		else
		{
			// 0 to 1 within the current repeat; the swell peaks half way
			float phase = (float) (mElapsed % mTimeToFinish) / mTimeToFinish;
			// E.g. 300 ms and repeatCount 2: at 450 ms phase is 0.5 and swell is 1, the peak.
			float swell = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
			mOwner.imageScale.factor = 1f + (mScaleFactor - 1f) * swell;
		}
	}

	@Override
	public void reset()
	{
		super.reset();

		repeatCount = 1;
		mScaleFactor = 1f;
	}
}
