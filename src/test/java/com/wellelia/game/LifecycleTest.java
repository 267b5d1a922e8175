/*
 * Robolectric checks of the activity lifecycle through a GameDriver. One test pauses a running
 * arcade game, confirms the board stays still, then resumes and confirms it moves on by only a
 * small step. The other recreates the activity and confirms the game keeps its engine, engine
 * thread and load thread, moves them onto the new views, and lets the old activity be collected.
 * Each test starts the game itself, and stop closes it afterwards.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.jinan.whitepiano.R;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
	/**
	 * A new driver for each test, because JUnit builds a new instance of the class for every test
	 * method.
	 */
	private final GameDriver game = new GameDriver();

	/**
	 * Runs after each test, including one whose assertion failed.
	 */
	@After
	public void stop()
	{
		game.stop();
	}

	@Test
	public void pauseHoldsTheArcadeBoardAndResumeGoesOnWithoutAJump()
	{
		game.start();
		game.tapButton(Global.menuScreen, "arcadeButton");
		game.waitFor(() -> game.top() instanceof GameScreen);
		game.tapBlack();
		// A negative board Y shows the board is moving before the pause, so the frozen position
		// means something.
		game.waitFor(() -> boardY() < 0);

		game.controller.pause();
		assertEquals(EngineThread.EngineState.Paused, ObjectRegistry.engineThread.mEngineState);
		float y = boardY();
		// A full second of driver time while paused; the zero delta below demands the exact same
		// position.
		game.step(1000);
		assertEquals(y, boardY(), 0f);

		game.controller.resume();
		assertEquals(EngineThread.EngineState.Running, ObjectRegistry.engineThread.mEngineState);
		// The wait passes only once the board has moved below where the pause held it.
		game.step(48);
		game.waitFor(() -> boardY() < y);
		// about 1250 units a second: a jump of the paused second would move it over 1000
		assertTrue(y - boardY() < 300);
		// The resume must not have ended the round.
		assertEquals(false, GameDriver.field(Global.gameScreen, "gameOver"));
	}

	@Test
	public void recreationKeepsTheOneEngineOnTheNewViews() throws Exception
	{
		game.start();
		// Kept so that assertSame can compare identities after recreation.
		Object engine = ObjectRegistry.engine;
		Object engineThread = ObjectRegistry.engineThread;
		Object loadThread = ObjectRegistry.loadthread;
		WeakReference<MainActivity> old = new WeakReference<MainActivity>(game.activity);

		game.controller.recreate();
		// Later checks and taps go to the new activity.
		game.activity = game.controller.get();
		// a second load or engine thread would come only with a new engine and thread objects
		assertSame(engine, ObjectRegistry.engine);
		assertSame(engineThread, ObjectRegistry.engineThread);
		assertSame(loadThread, ObjectRegistry.loadthread);
		assertEquals(EngineThread.EngineState.Running, ObjectRegistry.engineThread.mEngineState);
		assertSame(game.activity.findViewById(R.id.myGlSurfaceView), ObjectRegistry.glSurfaceView);
		// GLSurfaceView keeps its renderer in a private field, so reflection reads it to prove the
		// new view draws with the registry's renderer.
		Field renderer = android.opengl.GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		assertSame(ObjectRegistry.gameRenderer, renderer.get(ObjectRegistry.glSurfaceView));
		// Repeated collection until the weak reference clears proves nothing still holds the
		// destroyed activity.
		game.waitFor(() ->
		{
			System.gc();
			return old.get() == null;
		});

		// The menu still answers on the new views.
		game.tapButton(Global.menuScreen, "arcadeButton");
		game.waitFor(() -> game.top() instanceof GameScreen);
	}

	private float boardY()
	{
		// Reads the private board field of the game screen; only its Y is compared.
		return ((UIObject) GameDriver.field(Global.gameScreen, "board")).position.Y;
	}
}
