package com.wellelia.game;

import static org.junit.Assert.assertTrue;

import com.wellelia.game.Screens.MenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private final GameDriver game = new GameDriver();

	@After
	public void stop()
	{
		game.stop();
	}

	@Test
	public void startReachesTheMenu()
	{
		game.start();
		assertTrue(game.top() instanceof MenuScreen);
	}
}
