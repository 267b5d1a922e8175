package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector3;

/**
 * Moves the owner by its velocity (units per second) every frame; never finishes by itself.
 */
public class PhysicsEffect extends Effect
{
	public Vector3 velocity = new Vector3();
	private final Vector3 mForce = new Vector3();

	/**
	 * An acceleration in units/s^2 that the next update adds to the velocity; it then lapses, so a
	 * steady push has to be set every frame.
	 */
	public void setForce(float x, float y, float z)
	{
		mForce.setVector(x, y, z);
	}

	/**
	 * super.update() is not called: mElapsed stays 0 and the effect stays active until something
	 * deactivates it.
	 */
	@Override
	public void update()
	{
		float seconds = TimeSystem.ElapsedTime / 1000f;

		// Velocity changes before the move: e.g. force 10 over 0.1 s adds 1 to velocity first.
		velocity.setVector(velocity.X + mForce.X * seconds, velocity.Y + mForce.Y * seconds, velocity.Z + mForce.Z * seconds);
		mForce.reset();

		// Only x and y move; velocity Z is kept but never applied.
		mOwner.setPosition(mOwner.position.X + velocity.X * seconds, mOwner.position.Y + velocity.Y * seconds);
	}

	@Override
	public void reset()
	{
		super.reset();

		velocity.reset();
		mForce.reset();
	}
}
