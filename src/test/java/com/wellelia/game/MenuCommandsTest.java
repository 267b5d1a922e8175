/*
 * Robolectric checks of the menu commands through a GameDriver. Each test taps a named menu button
 * and checks the outcome: the sound choice survives a destroyed and restarted activity and
 * silences play; Rate starts the market intent and counts visits; Leader submits the stored bests
 * once and then only opens the boards; the back key goes from game to menu and then shuts the
 * engine and process. Sound is read from Robolectric's ShadowSoundPool, and scores from the
 * leaderboard map kept by the Games stub.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.google.android.gms.games.Games;
import com.jinan.whitepiano.R;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.game.Screens.MenuScreen;
import com.wellelia.pixelengine.Analytics.PixelAnalyticsAll;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Sound.Sound;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Map;

/** The menu's commands: sound, Rate, Leader and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuCommandsTest
{
	private final GameDriver game = new GameDriver();

	@After
	public void stop()
	{
		game.stop();
	}

	@Test
	public void soundToggleIsKeptAndSilencesTheGame()
	{
		// Turning sound off, then destroying and starting the activity again, shows the choice was
		// stored rather than held in memory.
		game.start();
		game.tapButton(Global.menuScreen, "soundToggle");
		waitForToggle("soundOff");
		game.stop();
		game.controller.pause().stop().destroy();
		game.start();
		assertFalse(PixelEngineSettings.isSoundOn);
		waitForToggle("soundOff");

		game.tapButton(Global.menuScreen, "arcadeButton");
		game.waitFor(() -> game.top() instanceof GameScreen);
		game.step(16);
		game.tapBlack();
		// One black tap moves currentIndex to 1, then a white tap ends the round, so click,
		// applause and piano notes all had a chance to play.
		game.waitFor(() -> (Integer) GameDriver.field(Global.gameScreen, "currentIndex") == 1);
		game.tapWhite();
		game.waitFor(() -> (Boolean) GameDriver.field(Global.gameScreen, "gameOver"));
		// The same shadow pool is checked again at the end, so the later click proves sound came
		// back on.
		ShadowSoundPool pool = shadowOf(ObjectRegistry.soundLibrary.getSoundPool());
		assertFalse(pool.wasResourcePlayed(R.raw.click) || pool.wasResourcePlayed(R.raw.applause));
		for (Sound note : MySound.piano)
		{
			assertFalse(pool.wasResourcePlayed(note.resId));
		}

		game.back();
		game.tapButton(Global.menuScreen, "soundToggle");
		waitForToggle("soundOn");
		game.tapButton(Global.menuScreen, "arcadeButton");
		game.waitFor(() -> pool.wasResourcePlayed(R.raw.click));
	}

	@Test
	public void rateOpensTheMarketPage()
	{
		game.start();
		game.tapButton(Global.menuScreen, "rateButton");
		// The rate tap must have started a view intent for this package's market page.
		Intent market = game.started();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + game.activity.getPackageName(), market.getDataString());
		// The market visit counter goes from 0 to 1.
		assertEquals(1, PixelHelper.getPrefInt("gotoMarket", 0));
	}

	@Test
	public void leaderSignsInSubmitsTheBestsThenOpensTheBoardsDirectly()
	{
		// Stored before start, so the sign-in submits 23456 to the classic board and 78 to the
		// arcade board.
		GameDriver.prefs().putLong("playbest", 23456).putLong("arcadebest", 78).commit();
		game.start();
		game.tapButton(Global.menuScreen, "leaderButton");
		assertEquals(Games.ACTION_VIEW_LEADERBOARDS, game.started().getAction());
		Map<String, Long> scores = Games.Leaderboards.getSubmittedScores();
		assertEquals(Long.valueOf(23456), scores.get(game.activity.getString(R.string.Classic_Top)));
		assertEquals(Long.valueOf(78), scores.get(game.activity.getString(R.string.Arcade_Top)));

		// signed in: no sign-in again, so nothing is submitted again
		PixelHelper.setPrefLong("playbest", 11111);
		game.tapButton(Global.menuScreen, "leaderButton");
		assertEquals(Games.ACTION_VIEW_LEADERBOARDS, game.started().getAction());
		// The map is unchanged although playbest now holds 11111.
		assertEquals(scores, Games.Leaderboards.getSubmittedScores());
	}

	@Test
	public void backReturnsToTheMenuThenLeavesTheGame()
	{
		game.start();
		// A one-slot array, because the anonymous class can only capture effectively final locals.
		int[] finished = new int[1];
		// Replaces the registry's analytics with one that counts session ends.
		ObjectRegistry.analytics = new PixelAnalyticsAll("", "", "android")
		{
			@Override
			public void onFinish()
			{
				finished[0]++;
			}
		};
		game.tapButton(Global.menuScreen, "playButton");
		game.waitFor(() -> game.top() instanceof GameScreen);
		game.back();
		assertTrue(game.top() instanceof MenuScreen);

		// The second back, from the menu, must stop the engine, end its thread, finish analytics
		// exactly once and kill the process.
		game.back();
		assertEquals(EngineThread.EngineState.Stopped, ObjectRegistry.engineThread.mEngineState);
		game.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("EngineThread")));
		assertEquals(1, finished[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void rateIsNotOfferedFromTheSixthVisit()
	{
		// With the counter already at 6, a rate tap must start nothing, even after 200 ms.
		GameDriver.prefs().putInt("gotoMarket", 6).commit();
		game.start();
		game.tapButton(Global.menuScreen, "rateButton");
		game.step(200);
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}

	@Test
	public void nothingIsSubmittedWithoutAStoredBest()
	{
		game.start();
		// The stub's score map is static and outlives each test, so the check compares before and
		// after rather than expecting empty.
		Map<String, Long> before = Games.Leaderboards.getSubmittedScores();
		game.tapButton(Global.menuScreen, "leaderButton");
		game.started();
		assertEquals(before, Games.Leaderboards.getSubmittedScores());
	}

	/**
	 * Compares by identity the toggle's current image with the menu field named by image.
	 */
	private void waitForToggle(String image)
	{
		UIObject toggle = (UIObject) GameDriver.field(Global.menuScreen, "soundToggle");
		game.waitFor(() -> toggle.getImage() == GameDriver.field(Global.menuScreen, image));
	}
}
