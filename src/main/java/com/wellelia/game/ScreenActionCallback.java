package com.wellelia.game;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Screens.Screen;

/**
 * Runs one of a screen's actions, by the number its doScreenAction knows.
 */
public class ScreenActionCallback implements GenericCallback
{
	private final Screen mScreen;
	private final int mAction;

	public ScreenActionCallback(Screen screen, int action)
	{
		mScreen = screen;
		mAction = action;
	}

	@Override
	public void doCallback()
	{
		// The number goes through as given; the screen decides what a number it does not know
		// does.
		mScreen.doScreenAction(mAction);
	}
}
