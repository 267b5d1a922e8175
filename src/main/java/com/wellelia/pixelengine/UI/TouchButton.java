package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ContextParameters;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector3;

/**
 * A button that acts on a release whose start and end both fall inside it. The release is taken
 * out of the queue, so one tap runs one action.
 */
public class TouchButton extends UIObject
{
	public Sound sound;
	public boolean isPressable = true;
	private GenericCallback mCallback;

	public void setCallback(GenericCallback callback)
	{
		mCallback = callback;
	}

	@Override
	public void update()
	{
		super.update();

		// A disabled or fully transparent button leaves the events for others.
		if (!isPressable || color.a <= 0f)
		{
			return;
		}
		LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();
		while (node != null)
		{
			LinkedListNode current = node;
			// Next is read before the node may be removed, as the list requires.
			node = node.Next;
			if (current.object instanceof InputEventPointer)
			{
				InputEventPointer pointer = (InputEventPointer) current.object;
				// Both where the finger went down and where it lifted must be inside, so a drag
				// onto or off the button is no tap.
				if (pointer.state == InputEventPointer.InputState.UpEvent && isInside(pointer.up) && isInside(pointer.origin))
				{
					ObjectRegistry.inputSystem.inputEvents.remove(current);
					// Back in the pool at once; pointer must not be read after this.
					pointer.recycle();
					if (sound != null)
					{
						ObjectRegistry.soundSystem.play(sound, false, 1.0f, 1.0f);
					}
					if (mCallback != null)
					{
						mCallback.doCallback();
					}
					// At most one release is handled per update.
					return;
				}
			}
		}
	}

	/** Tests a point in pixels against the button's area in game units. */
	private boolean isInside(Vector3 pixel)
	{
		ContextParameters view = ObjectRegistry.contextParameters;
		// Pixels to game units: the origin moves to the view centre and y flips to up; e.g.
		// halfViewWidth 450 and gameScale 2 turn pixel x 550 into 50.
		float x = (pixel.X - view.halfViewWidth) / view.gameScale;
		float y = (view.halfViewHeight - pixel.Y) / view.gameScale;
		Vector3 centre = getPositionInWorld();
		return Math.abs(x - centre.X) <= getScaledHalfWidth() && Math.abs(y - centre.Y) <= getScaledHalfHeight();
	}
}
