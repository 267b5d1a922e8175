/*
 * Checks how the game's Database stores scores, timed scores, packs, hints and settings. Most
 * tests open it directly with a schema version, and @After closes it. One test starts the whole
 * game instead, to see the settings seeded on first start. The setting helper reads the value
 * column of a GameSetting row by its uniqueKey.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
	private final GameDriver game = new GameDriver();
	private Database db;

	@After
	public void stop()
	{
		game.stop();
		// Stays null in tests that start the game rather than open the database here.
		if (db != null)
		{
			db.close();
		}
	}

	private Database open(int version)
	{
		return new Database(RuntimeEnvironment.getApplication(), version);
	}

	private String setting(Database database, String key)
	{
		return database.getStringDataFromTable("GameSetting", "value", "uniqueKey", key);
	}

	@Test
	public void firstStartSeedsSettingsAndClearsFirstLaunch()
	{
		game.start();
		Database started = (Database) ObjectRegistry.gameDatabase;
		assertEquals("0", setting(started, "firstLaunch"));
		assertEquals("1", setting(started, "particle"));
		assertEquals("0", setting(started, "numHints"));
	}

	@Test
	public void scoresKeepTheFewestMovesAndCountClearedLevels()
	{
		db = open(1);
		// A level with no score reads back as best move 0 and status -1.
		assertEquals(0, db.getBestMove("classic", 4, 7));
		assertEquals(-1, db.getLevelStatus("classic", 4, 7));
		// The fourth argument reads back as the level status and the fifth as the best move.
		db.saveScore("classic", 4, 7, 2, 30);
		// A worse move count changes neither value, while the better 20 below updates both, status
		// included.
		db.saveScore("classic", 4, 7, 3, 40);
		assertEquals(30, db.getBestMove("classic", 4, 7));
		assertEquals(2, db.getLevelStatus("classic", 4, 7));
		db.saveScore("classic", 4, 7, 3, 20);
		assertEquals(20, db.getBestMove("classic", 4, 7));
		assertEquals(3, db.getLevelStatus("classic", 4, 7));
		db.saveScore("classic", 4, 8, 1, 10);
		db.saveScore("bonus", 5, 1, 2, 10);
		// One classic level is expected as cleared out of the two classic scores saved, and two
		// across all modes.
		assertEquals(1, db.getNumberOfLevelsCleared("classic"));
		assertEquals(2, db.getTotalNumberOfLevelsCleared());

		db.incrementNumRateAsked();
		assertEquals("1", setting(db, "numRateAsked"));
		// levelsWonOnRate records the two levels cleared in all when the rate prompt was counted.
		assertEquals("2", setting(db, "levelsWonOnRate"));
		assertTrue(Long.parseLong(setting(db, "rateTimeStamp")) > 0);
	}

	@Test
	public void timedScoresKeepTheHighest()
	{
		db = open(1);
		assertEquals(0, db.getBestTimedScore(4, 30));
		db.saveTimedScore(4, 30, 12);
		// A lower timed score does not replace 12; a higher one does, and scores are kept per time
		// limit.
		db.saveTimedScore(4, 30, 9);
		assertEquals(12, db.getBestTimedScore(4, 30));
		db.saveTimedScore(4, 30, 15);
		assertEquals(15, db.getBestTimedScore(4, 30));
		assertEquals(0, db.getBestTimedScore(4, 60));
	}

	@Test
	public void packsUnlockAndHintsCountDown()
	{
		db = open(1);
		assertFalse(db.isPackUnlocked("winter"));
		db.unlockPack("winter");
		// Unlocking the same pack twice leaves it unlocked and causes no error.
		db.unlockPack("winter");
		assertTrue(db.isPackUnlocked("winter"));
		assertFalse(db.isPackUnlocked("summer"));

		// useHint returns false with no hints left, and with 2 stored it succeeds twice and then
		// fails.
		assertFalse(db.useHint());
		db.updateSetting("numHints", "2");
		assertTrue(db.useHint());
		assertTrue(db.useHint());
		assertFalse(db.useHint());
		assertEquals("0", setting(db, "numHints"));
	}

	@Test
	public void upgradeKeepsScoresAndPacksAndReseedsSettings()
	{
		Database old = open(1);
		old.saveScore("classic", 4, 7, 2, 30);
		old.saveTimedScore(4, 30, 12);
		old.unlockPack("winter");
		old.updateSetting("firstLaunch", "0");
		old.close();

		// Reopening the same database at version 2 keeps scores, timed scores and packs, but the
		// settings are seeded anew, so firstLaunch is back to 1.
		db = open(2);
		assertEquals(30, db.getBestMove("classic", 4, 7));
		assertEquals(1, db.getNumberOfLevelsCleared("classic"));
		assertEquals(12, db.getBestTimedScore(4, 30));
		assertTrue(db.isPackUnlocked("winter"));
		assertEquals("1", setting(db, "firstLaunch"));
		assertEquals("0", setting(db, "numRateAsked"));
	}
}
