/*
 * Moves the owner's position in a straight line to a target point over mTimeToFinish milliseconds,
 * after an optional wait. setFinalPosition must be called before activate, which turns the owner's
 * current position into per-millisecond steps; update then moves by the time elapsed, and
 * deactivate snaps to the target unless that is turned off.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector3;

public class MoveToPos extends Effect
{
	private float incrementX;
	private float incrementY;
	private float x;
	private float y;
	private long count = 0L;
	private long prevTime = 0L;

	private Timer mWaitTime;

	private boolean setPositionOnDeactivate;

	public MoveToPos()
	{
		// Calls the base deactivate directly, skipping this class's override, which would move the
		// owner to the target.
		super.deactivate();

		mWaitTime = new Timer();

		onDuplicateType = Affect.Replace;

		mTimeToFinish = DefaultTimeToFinish;
	}

	@Override
	public void reset()
	{
		super.reset();

		setPositionOnDeactivate = true;
	}

	/**
	 * Sets the final position to move to
	 * @param pos - vector position
	 */
	public void setFinalPosition(Vector3 pos)
	{
		setFinalPosition(pos.X, pos.Y);
	}

	/**
	 * Sets the final position to move to
	 * @param x - x coord
	 * @param y - y coord
	 */
	public void setFinalPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/** Sets the wait time before starting to move */
	public void setWaitTime(long time)
	{
		mWaitTime.set(time);
		mWaitTime.reset();
	}

	@Override
	public void update()
	{
		mWaitTime.update();

		if (mWaitTime.isTimeUp())
		{
			if (count >= mTimeToFinish)
			{
				deactivate();
			}
			else
			{
				long currentTime = TimeSystem.getCurrentTimeMilli();
				long elapse = currentTime - prevTime;
				long diff = mTimeToFinish - count;

				prevTime = currentTime;

				// Each update moves at most 20 ms of travel, so a long gap between frames, such as
				// the one after the wait ends, since prevTime is set in activate, doesn't jump
				// ahead.
				if (elapse > 20 && diff > 20)
				{
					elapse = 20;
				}
				else if (elapse > diff)
				{
					elapse = diff;
				}
				else if (diff < 0)
				{
					elapse = 0;
				}

				mOwner.setPosition(mOwner.position.X + (incrementX * elapse),
						mOwner.position.Y + (incrementY * elapse));

				count += elapse;
			}
		}
	}

	@Override
	public void activate()
	{
		mIsActive = true;

		count = 0;
		// Distance per millisecond; going from X 0 to 100 over 1000 ms gives 0.1.
		incrementX = (x - mOwner.position.X) / mTimeToFinish;
		incrementY = (y - mOwner.position.Y) / mTimeToFinish;

		prevTime = TimeSystem.getCurrentTimeMilli();
	}

	public void setPositionOnDeactivate(boolean toggle)
	{
		setPositionOnDeactivate = toggle;
	}

	@Override
	public void deactivate()
	{
		if (setPositionOnDeactivate)
		{
			// Snaps to the exact target, so float error from the summed steps doesn't remain.
			mOwner.setPosition(x, y);
		}

		super.deactivate();
	}
}
