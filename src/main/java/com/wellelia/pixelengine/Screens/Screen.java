package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Entity.UIObject;

/**
 * A screen of the game: the objects it draws, and what it does when it is shown, hidden or asked
 * for an action.
 */
public abstract class Screen
{
	protected UIObject drawableObjectList = new UIObject();
	/**
	 * volatile: written under the manager's lock, read from other threads without it.
	 */
	private volatile boolean mIsActive;

	public abstract void activate();

	public abstract void deactivate();

	public abstract void doScreenAction(int action);

	public abstract void preloadTextures();

	public abstract void allocate();

	public abstract void deallocate();

	public abstract void reset();

	public void add(UIObject object)
	{
		drawableObjectList.add(object);
	}

	public boolean isActive()
	{
		return mIsActive;
	}

	/**
	 * Package-private: only ScreenManager sets it, as it adds or removes the screen.
	 */
	void setActive(boolean isActive)
	{
		mIsActive = isActive;
	}

	public void update()
	{
		drawableObjectList.update();
	}

	public void scheduleForDraw()
	{
		drawableObjectList.scheduleForDraw();
	}

	/** @return true when the screen handled the back key */
	public boolean doBackButton()
	{
		// By default the screen does not handle the key, so it falls through.
		return false;
	}
}
