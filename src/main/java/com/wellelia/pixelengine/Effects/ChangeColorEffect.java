package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Graphics.PixelColor4;

/**
 * Blends the owner's red, green and blue from what they are at activation to the target colour
 * over mTimeToFinish ms. Opacity is left alone.
 */
public class ChangeColorEffect extends Effect
{
	private final PixelColor4 mTarget = new PixelColor4();
	private float mStartR, mStartG, mStartB;

	/** The colour is copied, so the caller may change its own afterwards. */
	public void setColor(PixelColor4 target)
	{
		mTarget.setColor(target);
	}

	@Override
	public void activate()
	{
		super.activate();

		// Taken at activation so the blend starts from the colour the owner has then, whatever set
		// it.
		mStartR = mOwner.color.r;
		mStartG = mOwner.color.g;
		mStartB = mOwner.color.b;
	}

	@Override
	public void update()
	{
		super.update();

		PixelColor4 color = mOwner.color;
		color.r = blend(mStartR, mTarget.r);
		color.g = blend(mStartG, mTarget.g);
		color.b = blend(mStartB, mTarget.b);
		// Checked after the blend so the last frame lands exactly on the target.
		if (mElapsed >= mTimeToFinish)
		{
			deactivate();
		}
	}

	@Override
	public void reset()
	{
		super.reset();

		// Back to opaque white so a reused effect keeps no old target.
		mTarget.setColor(1f, 1f, 1f, 1f);
	}
}
