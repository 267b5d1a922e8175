package com.wellelia.pixelengine.Effects;

/**
 * Blends the owner's opacity from what it is at activation to the end opacity over
 * mTimeToFinish ms.
 */
public class FadeEffect extends Effect
{
	private float mEndOpacity;
	private float mStartOpacity;

	public void setEndOpacity(float opacity)
	{
		mEndOpacity = opacity;
	}

	@Override
	public void activate()
	{
		super.activate();

		// Taken at activation, so the fade starts from the owner's opacity at that moment.
		mStartOpacity = mOwner.color.a;
	}

	@Override
	public void update()
	{
		super.update();

		mOwner.color.setOpacity(blend(mStartOpacity, mEndOpacity));
		if (mElapsed >= mTimeToFinish)
		{
			deactivate();
		}
	}

	@Override
	public void reset()
	{
		super.reset();

		// With the target back at 0, a reused fade that never got an end opacity fades out.
		mEndOpacity = 0f;
	}
}
