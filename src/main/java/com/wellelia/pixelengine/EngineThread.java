package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * The game loop, run by the engine on its own thread. The game fills in the hooks; while Running,
 * each frame advances time, input, the top screen and the game, then schedules the drawing.
 */
public abstract class EngineThread implements Runnable
{
	public enum EngineState { Loading, ReadyWait, Running, Paused, Stopped }

	static final long FRAME_SLEEP = 2;

	/**
	 * Volatile: other threads set it and the loop reads it on every pass.
	 */
	public volatile EngineState mEngineState = EngineState.Loading;

	public abstract void preload();

	public abstract void allocate();

	public abstract void initialize();

	public abstract void showPauseScreenAndPause();

	public abstract void reset();

	public abstract void stop();

	public abstract void update();

	@Override
	public void run()
	{
		while (mEngineState != EngineState.Stopped)
		{
			// Held for the whole frame; UI-thread calls that take this lock run only between
			// frames.
			synchronized (ObjectRegistry.screenManager)
			{
				// In any other state the loop only sleeps.
				if (mEngineState == EngineState.Running)
				{
					TimeSystem.update();
					ObjectRegistry.inputSystem.update();
					ObjectRegistry.screenManager.update();
					update();
					ObjectRegistry.screenManager.scheduleForDraw();
				}
			}
			try
			{
				// Sleeps outside the lock, so other threads can take it between frames.
				Thread.sleep(FRAME_SLEEP);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop without setting Stopped.
				return;
			}
		}
	}
}
