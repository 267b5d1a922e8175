package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

/**
 * A pointer going down, moving or going up, in pixels; origin is where it went down.
 */
public class InputEventPointer extends InputEvent
{
	public enum InputState { DownEvent, UpEvent, MoveEvent }

	public InputState state;
	public Vector3 down = new Vector3();
	public Vector3 up = new Vector3();
	public Vector3 origin = new Vector3();

	public InputEventPointer()
	{
		// Set once here; recycle leaves it, so a pooled event keeps its type.
		type = InputEventType.Pointer;
	}

	/**
	 * Clears every field before handing back to the pool; do not use the event after this call.
	 */
	public void recycle()
	{
		state = null;
		updateCount = 0;
		down.reset();
		up.reset();
		origin.reset();
		ObjectRegistry.superPool.recycle(this);
	}
}
