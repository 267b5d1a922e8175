package com.wellelia.pixelengine.Input;

/**
 * An input event in the queue; updateCount is the number of updates it has lived through.
 */
public class InputEvent
{
	public enum InputEventType { Pointer }

	public InputEventType type;
	/**
	 * Reset to 0 by InputEventPointer.recycle before the event goes back to the pool.
	 */
	public int updateCount;
}
