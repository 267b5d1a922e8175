package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Something that changes a UIObject over time. UIObject.addEffect sets the owner and activates
 * it, then updates it each frame until it is no longer active. Timed effects finish once
 * mTimeToFinish ms have passed, then run their callback.
 */
public abstract class Effect
{
	/**
	 * 300 ms; reset() restores it.
	 */
	protected static final long DefaultTimeToFinish = 300L;

	protected UIObject mOwner;
	protected boolean mIsActive;
	protected long mTimeToFinish = DefaultTimeToFinish;
	/**
	 * Affect.Add or Affect.Replace; a class default, kept by reset(). Public because
	 * UIObject.addEffect reads it.
	 */
	public int onDuplicateType = Affect.Add;
	/** Recycles the owner when the effect finishes. */
	public boolean removeOnDeactivate;
	protected GenericCallback mCallback;
	/** ms counted since activate() */
	protected long mElapsed;

	public void setOwner(UIObject owner)
	{
		mOwner = owner;
	}

	public boolean isActive()
	{
		return mIsActive;
	}

	/** Runs once, when the effect finishes. */
	public void setCallback(GenericCallback callback)
	{
		mCallback = callback;
	}

	public void setTimeToFinish(long time)
	{
		mTimeToFinish = time;
	}

	public void activate()
	{
		mIsActive = true;
		mElapsed = 0;
	}

	/** Counts this frame's time; subclasses apply their change after calling this. */
	public void update()
	{
		// Adds this frame's ms; every timed subclass depends on this call running first.
		mElapsed += TimeSystem.ElapsedTime;
	}

	/** The value between start and end as far as the effect has run: exactly end once it is done. */
	protected float blend(float start, float end)
	{
		// A time of 0 or less jumps straight to end, which also keeps the division below from
		// dividing by zero.
		if (mTimeToFinish <= 0 || mElapsed >= mTimeToFinish)
		{
			return end;
		}
		// E.g. start 0, end 1, 150 of 300 ms gives 0.5.
		return start + (end - start) * ((float) mElapsed / mTimeToFinish);
	}

	/**
	 * Stops the effect, runs the callback once and, with removeOnDeactivate, recycles the owner.
	 */
	public void deactivate()
	{
		mIsActive = false;

		GenericCallback callback = mCallback;
		// Cleared before the call, so reaching deactivate again from inside the callback does not
		// run it twice.
		mCallback = null;
		if (callback != null)
		{
			callback.doCallback();
		}

		// read after the callback: if it recycled the owner, this effect was reset with it
		if (removeOnDeactivate && mOwner != null)
		{
			UIObject owner = mOwner;
			mOwner = null;
			owner.recycle();
		}
	}

	public void reset()
	{
		mOwner = null;
		mCallback = null;
		mIsActive = false;
		removeOnDeactivate = false;
		mTimeToFinish = DefaultTimeToFinish;
		mElapsed = 0;
	}

	public void recycle()
	{
		reset();
		// Only once no UIObject holds this effect: the pool may hand it out again.
		ObjectRegistry.superPool.recycle(this);
	}
}
