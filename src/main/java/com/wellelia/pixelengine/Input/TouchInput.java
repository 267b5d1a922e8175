package com.wellelia.pixelengine.Input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.Utility.Vector3;

/**
 * One finger: where it is, whether it is down and where it went down. It follows only the
 * pointer id it was given.
 */
public class TouchInput extends Vector3
{
	public boolean isDown;
	public float originX;
	public float originY;
	private int mPointerID = -1;

	public void setPointerID(int id)
	{
		mPointerID = id;
	}

	public void onTouchEvent(MotionEvent event)
	{
		int index = event.findPointerIndex(mPointerID);
		// A negative index means this event does not carry the followed pointer, also while no id
		// is set; the event is then ignored.
		if (index < 0)
		{
			return;
		}
		int action = event.getActionMasked();
		// In multi-touch events the action index names the pointer going down or up, so other
		// fingers must not change this one's state.
		boolean isOwnAction = event.getActionIndex() == index;
		setVector(event.getX(index), event.getY(index));

		// ACTION_DOWN is always the first pointer, so it needs no index check; ACTION_UP and
		// CANCEL below end every pointer likewise.
		if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_POINTER_DOWN && isOwnAction))
		{
			originX = X;
			originY = Y;
			isDown = true;
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
				|| (action == MotionEvent.ACTION_POINTER_UP && isOwnAction))
		{
			isDown = false;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		isDown = false;
		originX = 0;
		originY = 0;
		mPointerID = -1;
	}
}
