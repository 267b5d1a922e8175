package com.wellelia.pixelengine;

import android.content.Context;
import android.util.DisplayMetrics;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.SoundLibrary;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.SuperPool;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Builds the engine's shared objects and starts, pauses, resumes and stops the game loop.
 */
public abstract class Engine
{
	/** Run after the view size changes. */
	public static GenericCallback viewResizeCallback;

	private final Context mContext;

	public Engine(Context context)
	{
		// The application's context: the engine outlives a recreated activity.
		mContext = context.getApplicationContext();
		// Static registry: the engine built last is the one every part uses.
		ObjectRegistry.engine = this;
	}

	/** Sets up every registry object, then the game's own part; callback may be null. */
	public void bootstrap1(GenericCallback callback)
	{
		// A first size from the display; the view's measured size replaces it later through
		// setViewSize.
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		ObjectRegistry.contextParameters = new ContextParameters();
		ObjectRegistry.contextParameters.setViewSize(metrics.widthPixels, metrics.heightPixels);

		ObjectRegistry.superPool = new SuperPool();
		ObjectRegistry.libraryPrimative = new LibraryPrimative();
		ObjectRegistry.libraryDrawableImage = new LibraryDrawableImage();
		ObjectRegistry.libraryPrimativeText = new LibraryPrimativeText();

		PixelEngineSettings.isSoundOn = PixelHelper.getPrefBoolean("isSoundOn", true);
		ObjectRegistry.soundLibrary = new SoundLibrary(mContext);
		ObjectRegistry.soundSystem = new SoundSystem(ObjectRegistry.soundLibrary);

		ObjectRegistry.inputSystem = new InputSystem();
		ObjectRegistry.screenManager = new ScreenManager();
		ObjectRegistry.gameRenderer = new GameRenderer();
		ObjectRegistry.loadthread = new LoadThread();

		// Runs after every registry object exists, so the game's part may use any of them.
		onBootstrap();

		if (callback != null)
		{
			callback.doCallback();
		}
	}

	public abstract void onBootstrap();

	/** Prepares the game loop after loading and starts it waiting for the splash to end. */
	public void bootstrap2(EngineThread engineThread)
	{
		// Allocated and initialized on the calling thread, before the loop thread starts.
		engineThread.allocate();
		engineThread.initialize();
		// ReadyWait lets the loop idle until toggleEngineThread sets Running.
		engineThread.mEngineState = EngineThread.EngineState.ReadyWait;
		new Thread(engineThread, "EngineThread").start();
	}

	/**
	 * Loading and Stopped are left as they are.
	 */
	public void toggleEngineThread()
	{
		EngineThread engineThread = ObjectRegistry.engineThread;
		if (engineThread.mEngineState == EngineThread.EngineState.Running)
		{
			engineThread.mEngineState = EngineThread.EngineState.Paused;
		}
		else if (engineThread.mEngineState == EngineThread.EngineState.ReadyWait
				|| engineThread.mEngineState == EngineThread.EngineState.Paused)
		{
			// Restarted before the state flips, so the loop's next TimeSystem.update already sees
			// the restarted clock.
			TimeSystem.restart();
			engineThread.mEngineState = EngineThread.EngineState.Running;
		}
	}

	public void pauseFromFocusChanged()
	{
		// The loop holds this lock for each whole frame, so the pause lands between frames.
		synchronized (ObjectRegistry.screenManager)
		{
			EngineThread engineThread = ObjectRegistry.engineThread;
			if (engineThread.mEngineState == EngineThread.EngineState.Running)
			{
				engineThread.mEngineState = EngineThread.EngineState.Paused;
				engineThread.showPauseScreenAndPause();
			}
		}
	}

	public void resumeFromFocusChange()
	{
		synchronized (ObjectRegistry.screenManager)
		{
			EngineThread engineThread = ObjectRegistry.engineThread;
			if (engineThread.mEngineState == EngineThread.EngineState.Paused)
			{
				TimeSystem.restart();
				engineThread.mEngineState = EngineThread.EngineState.Running;
			}
		}
	}

	/** Ends the game loop and the loading loop; it does not wait for them. */
	public void stopEngine()
	{
		ObjectRegistry.engineThread.stop();
		// The loop leaves at its next check, which may come after the current frame.
		ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.Stopped;
	}

	public static void setViewSize(int width, int height)
	{
		// Same lock as the loop, so sizes never change mid-frame.
		synchronized (ObjectRegistry.screenManager)
		{
			ObjectRegistry.contextParameters.setViewSize(width, height);
			// before the engine thread has allocated the screens they have nothing to move, and
			// they take this size when allocated
			if (viewResizeCallback != null && ObjectRegistry.engineThread.mEngineState != EngineThread.EngineState.Loading)
			{
				viewResizeCallback.doCallback();
			}
		}
	}
}
