package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Runs the game's preload off the UI thread while a splash screen is shown, and keeps the splash
 * going until the engine thread runs.
 */
public class LoadThread extends Thread
{
	public enum LoadState { Loading, Ready }

	public volatile LoadState loadState = LoadState.Loading;
	private Screen mScreen;

	/** Prepares the splash screen shown while loading. */
	public void setScreen(Screen screen)
	{
		mScreen = screen;
		// Runs on the caller's thread, so the splash's textures exist before run draws it.
		mScreen.preloadTextures();
		mScreen.allocate();
	}

	public void startFromPreload()
	{
		start();
	}

	@Override
	public void run()
	{
		ObjectRegistry.engineThread.preload();
		// Set before the splash loop, so other threads see loading is done while the splash still
		// shows.
		loadState = LoadState.Ready;

		while (isSplashShown())
		{
			// The same lock the screen manager's methods take, so a UI-thread change never lands
			// mid-frame.
			synchronized (ObjectRegistry.screenManager)
			{
				TimeSystem.update();
				mScreen.update();
				ObjectRegistry.gameRenderer.clear();
				mScreen.scheduleForDraw();
				ObjectRegistry.gameRenderer.swap();
			}
			try
			{
				Thread.sleep(EngineThread.FRAME_SLEEP);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the splash loop.
				return;
			}
		}
	}

	private boolean isSplashShown()
	{
		EngineThread.EngineState state = ObjectRegistry.engineThread.mEngineState;
		// The splash keeps drawing in every engine state but Running and Stopped.
		return state != EngineThread.EngineState.Running && state != EngineThread.EngineState.Stopped;
	}
}
