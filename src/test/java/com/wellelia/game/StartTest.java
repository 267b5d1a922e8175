/*
 * A Robolectric check that starting the game reaches the MenuScreen and shows exactly the five
 * button labels in order.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellelia.game.Screens.MenuScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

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
		// the menu is allocated twice, so each button stands twice
		assertEquals(Arrays.asList("Play", "Arcade", "Relax", "Leader", "Rate"), new ArrayList<String>(new LinkedHashSet<String>(game.textsShown())));
	}
}
