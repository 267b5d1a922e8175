/*
 * Plays the Play, Arcade and Relax modes as a user would, through GameDriver, on a 450×720 dp mdpi
 * screen. Buttons and tiles are tapped at view pixels; the get helper reads the GameScreen's
 * private fields by reflection. Results are checked on screen objects, stored preferences,
 * submitted leaderboard scores and sounds recorded by the shadow SoundPool. start() sets the
 * screen field, and the other helpers rely on it.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.google.android.gms.games.Games;
import com.jinan.whitepiano.R;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.game.Screens.MenuScreen;
import com.wellelia.pixelengine.ContextParameters;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Play, Arcade and Relax as a user plays them: menu buttons, tile taps, the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h720dp-mdpi")
public class GameModesTest
{
	private final GameDriver game = new GameDriver();
	private GameScreen screen;

	@After
	public void stop()
	{
		game.stop();
	}

	@Test
	public void playWonGameKeepsTheBestTime()
	{
		start("playButton");
		List<?> blacks = (List<?>) get("blacks");
		List<UIObject[]> rows = get("boardStruct");
		// A Play board has 50 rows of four tiles, and each row's black tile sits in the column
		// listed in blacks.
		assertEquals(50, rows.size());
		for (int i = 0; i < 50; i++)
		{
			for (int j = 0; j < 4; j++)
			{
				assertSame(get(j == (Integer) blacks.get(i) ? "tileBlackImg" : "tileImg"), rows.get(i)[j].getImage());
			}
		}
		UIObject time = get("time"), hint = get("tapUI"), first = rows.get(0)[(Integer) blacks.get(0)];
		assertTrue(time.getImage() == get("timeNumber") && time.color.a == 1f);
		// The tap hint starts level with the first row's black tile.
		assertEquals(first.position.Y, hint.position.Y, 0.01f);
		// The first tap is expected to play the raw resource named piano followed by
		// currentMusic[0] + 13.
		int note = MySound.currentMusic[0] + 13;
		game.tapColumn(game.blackColumn());
		game.step(250);
		assertEquals(0.6f, first.color.r, 0.01f);
		// After a correct tap the tile dims to red 0.6, and the board drops by one tile height.
		assertEquals(-first.getScaledHeight(), ((UIObject) get("board")).position.Y, 1f);
		assertTrue(played(game.activity.getResources().getIdentifier("piano" + note, "raw", game.activity.getPackageName())));
		assertTrue((Long) get("timeElapsed") > 0);
		for (int i = 1; i < 50; i++)
		{
			game.tapColumn(game.blackColumn());
			// After i + 1 taps the hint's opacity is 1 - (i + 1) / 10, e.g. 0.5 after five taps,
			// and 0 from the tenth tap on.
			assertEquals(i < 10 ? 1f - (i + 1) / 10f : 0f, hint.color.a, 0.01f);
		}
		game.stepUntil(() -> (Boolean) get("gameOver"));
		game.step(100);
		long best = PixelHelper.getPrefLong("playbest", 0);
		// The win time is the best time in milliseconds shown as seconds with a trailing double
		// quote.
		assertEquals(best / 1000f + "\"", text("winTime"));
		assertEquals("Best Time!", text("bestTime"));
		assertEquals((long) (Long) get("timeElapsed"), best);
		assertTrue(played(R.raw.applause));
		assertEquals(1, PixelHelper.getPrefInt("numPlays", 0));

		// a stored best that is lower stays, and is shown
		PixelHelper.setPrefLong("playbest", 1);
		press("replay");
		assertTrue((Integer) get("currentIndex") == 0 && ((List<?>) get("boardStruct")).size() == 50);
		for (int i = 0; i < 50; i++)
		{
			game.tapColumn(game.blackColumn());
		}
		game.stepUntil(() -> (Boolean) get("gameOver"));
		game.step(100);
		assertEquals("Best Time: 0.001\"", text("bestTime"));
		assertEquals(1, PixelHelper.getPrefLong("playbest", 0));
		assertEquals(2, PixelHelper.getPrefInt("numPlays", 0));
		game.back();
		assertTrue(game.top() instanceof MenuScreen);
	}

	@Test
	public void playFailedGameShowsFail()
	{
		game.start();
		// Stored before the game so the fail screen shows it as 12.345 seconds.
		PixelHelper.setPrefLong("playbest", 12345);
		start("playButton");
		game.tapColumn(game.blackColumn());
		int white = (game.blackColumn() + 1) % 4;
		// The tile one column right of the next black tile, wrapping from column 3 to 0, so it is
		// always white.
		UIObject tile = ((List<UIObject[]>) get("boardStruct")).get(1)[white];
		game.tapColumn(white);
		assertTrue((Boolean) get("gameOver"));
		// A wrong tap ends the game and turns that tile red.
		assertTrue(tile.color.r == 1f && tile.color.g == 0f);
		assertTrue(played(R.raw.piano3) && played(R.raw.piano12));
		game.stepUntil(() -> ((UIObject) get("winTime")).color.a == 1f);
		assertEquals(0f, ((UIObject) get("loseBG")).position.Y, 1f);
		assertEquals("Fail", text("winTime"));
		assertEquals("Best Time: 12.345\"", text("bestTime"));
		assertTrue(((UIObject) get("replay")).color.a == 1f && ((UIObject) get("menu")).color.a == 1f);
		press("shareButton");
		// Share after a fail starts no activity and leaves the game screen on top.
		assertEquals(null, shadowOf(game.activity).getNextStartedActivity());
		assertSame(screen, game.top());
		assertEquals(1, PixelHelper.getPrefInt("numPlays", 0));
		press("menu");
		assertTrue(game.top() instanceof MenuScreen);
	}

	@Test
	public void tileColumnComesFromTheTouchX()
	{
		start("playButton");
		float width = ObjectRegistry.contextParameters.viewWidth / 4f, y = ObjectRegistry.contextParameters.viewHeight / 2f;
		// Columns are a quarter of the view wide; the taps land 0.5 px inside the left and right
		// edges of the black column, and both must count.
		game.tap(game.blackColumn() * width + 0.5f, y);
		game.tap((game.blackColumn() + 1) * width - 0.5f, y);
		assertEquals(2, (int) (Integer) get("currentIndex"));
		// beside is the column just right of the black one, or column 2 when the black is in
		// column 3; the tap lands 0.5 px inside it.
		int black = game.blackColumn(), beside = black < 3 ? black + 1 : 2;
		game.tap(black < 3 ? (black + 1) * width + 0.5f : black * width - 0.5f, y);
		assertTrue((Boolean) get("gameOver"));
		assertEquals(0f, ((List<UIObject[]>) get("boardStruct")).get(2)[beside].color.g, 0f);
	}

	@Test
	public void arcadeLostByAMissedRow()
	{
		game.start();
		// The leaderboard button connects the games client, so the arcade score below can be
		// submitted.
		game.tapButton(Global.menuScreen, "leaderButton");
		assertTrue(Global.apiClient.isConnected());
		start("arcadeButton");
		UIObject board = get("board");
		PhysicsEffect physics = get("physics");
		game.step(300);
		// The board does not move before the first tap.
		assertEquals(0f, board.position.Y, 0f);
		for (int i = 0; i < 3; i++)
		{
			game.tapColumn(game.blackColumn());
		}
		assertTrue(physics.velocity.Y < -1250f);
		// Ten rows are kept ahead of the row to tap next.
		assertEquals(10, (Integer) get("totalIndex") - (Integer) get("currentIndex"));
		assertEquals(3f, ((DrawableNumber) get("lineCount")).getNumber(), 0f);
		// Arcade shows the count of tapped rows in place of the time.
		assertSame(get("lineCount"), ((UIObject) get("time")).getImage());
		float speed = physics.velocity.Y;
		game.step(160);
		// With no tap, the board keeps speeding up until a black tile passes unpressed.
		assertTrue(physics.velocity.Y < speed);
		UIObject missed = ((List<UIObject[]>) get("boardStruct")).get(3)[game.blackColumn()];
		game.stepUntil(() -> (Boolean) get("gameOver"));
		game.stepUntil(() -> ((UIObject) get("winTime")).color.a == 1f);
		assertTrue(missed.color.r == 1f && missed.color.g == 0f);
		assertEquals("3", text("winTime"));
		assertEquals("Best Try!", text("bestTime"));
		assertEquals(3, PixelHelper.getPrefLong("arcadebest", 0));
		// The best arcade score goes to the leaderboard named by the Arcade_Top string.
		assertEquals(Long.valueOf(3), Games.Leaderboards.getSubmittedScores().get(game.activity.getString(R.string.Arcade_Top)));
		// A missed row ends the game without that sound, while a wrong tap, as after the replay
		// below, plays it.
		assertFalse(played(R.raw.piano3));
		assertTrue(((TouchButton) get("shareButton")).isPressable);

		press("replay");
		assertEquals(GameScreen.GameType.Arcade, screen.gameType);
		game.step(200);
		assertEquals(0f, board.position.Y, 0f);
		game.tapColumn((game.blackColumn() + 1) % 4);
		assertTrue(played(R.raw.piano3));
		game.stepUntil(() -> ((UIObject) get("winTime")).color.a == 1f);
		assertEquals("Best Try: 3", text("bestTime"));
	}

	@Test
	public void relaxOverTheMenuLostByAWrongTap()
	{
		start("relaxButton");
		// Relax is played over the menu, which stays active underneath.
		assertTrue(Global.menuScreen.isActive());
		assertEquals(0f, ((UIObject) get("time")).color.a, 0f);
		for (int i = 0; i < 3; i++)
		{
			game.tapColumn(game.blackColumn());
		}
		assertTrue(((PhysicsEffect) get("physics")).velocity.Y < -1100f);
		// a white tile where the menu's Arcade button lies under the game
		ContextParameters view = ObjectRegistry.contextParameters;
		UIObject arcade = (UIObject) GameDriver.field(Global.menuScreen, "arcadeButton");
		int black = game.blackColumn();
		// Taps 20 px left of centre (column 1), or right (column 2) when column 1 is black, so the
		// tile is white; the height is where the menu's Arcade button lies, and the game screen
		// must still take the tap.
		game.tap(view.halfViewWidth + (black == 1 ? 20 : -20), view.halfViewHeight - arcade.position.Y * view.gameScale);
		game.stepUntil(() -> ((UIObject) get("winTime")).color.a == 1f);
		assertEquals(GameScreen.GameType.Relax, screen.gameType);
		assertSame(screen, game.top());
		assertFalse(played(R.raw.piano3));
		assertEquals("3", text("winTime"));
		assertEquals(0f, ((UIObject) get("bestTime")).color.a, 0f);
		// Relax saves no arcade best and shows no best text.
		assertEquals(0, PixelHelper.getPrefLong("arcadebest", 0));
		game.back();
		assertSame(Global.menuScreen, game.top());
		game.tapButton(Global.menuScreen, "playButton");
		// Play from the menu reuses the same GameScreen and switches its type.
		assertTrue(game.top() == screen && screen.gameType == GameScreen.GameType.Play);
	}

	/** Starts the game unless started, then presses a menu button; the game screen must be on top. */
	private void start(String button)
	{
		// A test may start the game itself first, e.g. to store a best time beforehand.
		if (game.activity == null)
		{
			game.start();
		}
		game.tapButton(Global.menuScreen, button);
		screen = Global.gameScreen;
		assertSame(screen, game.top());
	}

	private void press(String button)
	{
		game.tapButton(screen, button);
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name)
	{
		return (T) GameDriver.field(screen, name);
	}

	/** The words an object of the game screen shows. */
	private String text(String name)
	{
		// Follows the object's image down to the PrimativeText it draws.
		return ((PrimativeText) ((DrawableImage) ((UIObject) get(name)).getImage()).mImage).getText();
	}

	private boolean played(int resId)
	{
		// True if the shadow SoundPool has recorded that resource as played at any point in this
		// test.
		return shadowOf(ObjectRegistry.soundLibrary.getSoundPool()).wasResourcePlayed(resId);
	}
}

