/*
 * Drives the whole app under Robolectric through GameDriver to check what follows a finished game:
 * the shared result picture, interstitial requests on later plays, the rate prompt and the banner
 * layout. Preferences, the Global screens, PixelAds' static flags and the shared Chartboost
 * counter all outlive a single test, so each test seeds or resets what it relies on. The
 * Chartboost count is also read before the game starts and compared after. Each game is played
 * through the play helper, which ends it on a wrong tap.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.jinan.whitepiano.R;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ContextParameters;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** After a game: share, the interstitial, the rate prompt; and the banner. */
@RunWith(RobolectricTestRunner.class)
public class AfterGameTest
{
	private final GameDriver game = new GameDriver();

	@After
	public void stop()
	{
		// Stops the engine this test started before the next test builds its own activity.
		game.stop();
	}

	@Test
	public void shareSendsAPictureOfTheResult() throws Exception
	{
		game.start();
		play(Global.menuScreen, "arcadeButton");
		UIObject share = (UIObject) GameDriver.field(Global.gameScreen, "shareButton");
		// A point 0.8 half-widths left of the Share button's centre, read while the result is
		// shown, so the saved picture can be checked for a bright background where the button was.
		int[] shareAt = pixel(share, -0.8f);
		int[] iconAt = pixel((UIObject) GameDriver.field(Global.gameScreen, "icon"), 0f);
		game.tapButton(Global.gameScreen, "shareButton");

		// The game starts a chooser, and the send intent it wraps carries the text and the
		// picture's Uri.
		Intent chooser = game.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share your score!", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("tapblack.png", png.getLastPathSegment());
		byte[] bytes = Files.readAllBytes(Paths.get(png.getPath()));
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// the count across the middle, the icon shown, the Share button hidden
		boolean count = false;
		// Scans the middle fifth of the row at half height for any dark pixel; with a
		// 480-pixel-wide picture that is x from 192 up to 287.
		for (int x = picture.getWidth() * 2 / 5; x < picture.getWidth() * 3 / 5; x++)
		{
			count |= Color.red(picture.getPixel(x, picture.getHeight() / 2)) < 120;
		}
		assertTrue(count);
		// The icon must be dark and the Share button's spot bright, so the button was left out of
		// the picture.
		assertTrue(Color.red(picture.getPixel(iconAt[0], iconAt[1])) < 60);
		assertTrue(Color.red(picture.getPixel(shareAt[0], shareAt[1])) > 200);
		// After sharing, the Share button shows again at full opacity.
		game.waitFor(() -> share.color.a == 1f);
	}

	@Test
	public void theSecondPlayAsksForAnInterstitial()
	{
		// The Chartboost instance is shared across tests, so only the change from this starting
		// count is checked.
		int asked = Chartboost.sharedChartboost().getInterstitialsAsked();
		game.start();
		play(Global.menuScreen, "arcadeButton");
		// The first game asks for no interstitial; the replay asks for exactly one.
		assertEquals(asked, Chartboost.sharedChartboost().getInterstitialsAsked());
		play(Global.gameScreen, "replay");
		assertEquals(asked + 1, Chartboost.sharedChartboost().getInterstitialsAsked());
	}

	@Test
	public void supportUsAfterFortyPlaysOpensTheMarketOnOk()
	{
		// With 39 plays already stored, the game played below is the fortieth.
		GameDriver.prefs().putInt("numPlays", 39).commit();
		game.start();
		play(Global.menuScreen, "arcadeButton");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Support Us", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=" + game.activity.getPackageName(), game.started().getDataString());
		assertEquals(3, PixelHelper.getPrefInt("gotoMarket", 0));
	}

	@Test
	public void theBannerSitsBelowTheGameViewAndTheScreensFollow() throws Exception
	{
		// the banner starts once per process: make this start the first
		bannerStarted(false);
		game.start();
		View gameView = game.activity.findViewById(R.id.myGlSurfaceView);
		ViewGroup adDiv = game.activity.findViewById(R.id.adview);
		AdView banner = (AdView) adDiv.getChildAt(0);
		int height = ((View) gameView.getParent()).getHeight();
		ContextParameters view = ObjectRegistry.contextParameters;
		// Waits until the banner has a height, the game view fills the rest of its parent, and the
		// engine's viewHeight matches the game view.
		game.stepUntil(() -> banner.getHeight() > 0 && gameView.getHeight() == height - banner.getHeight()
				&& view.viewHeight == gameView.getHeight());
		// The ad container ends at the parent's bottom edge, so the banner sits below the game
		// view.
		assertEquals(height, adDiv.getBottom());
		assertNotNull(banner.getLastAdRequest());
		for (Object screen : new Object[] {Global.menuScreen, Global.gameScreen})
		{
			// Each screen's background is scaled to the in-game view height, within half a unit.
			assertEquals(view.viewHeightInGame, ((UIObject) GameDriver.field(screen, "bg")).getScaledHeight(), 0.5f);
		}
	}

	@Test
	public void theEngineIsToldTheGameViewsSizeOnlyOnceLaidOut() throws Exception
	{
		// the banner is started below, as the menu starts it, once the sizes can be watched
		bannerStarted(true);
		game.start();
		View gameView = game.activity.findViewById(R.id.myGlSurfaceView);
		List<Float> asked = new ArrayList<Float>(), told = new ArrayList<Float>();
		GenericCallback resized = Engine.viewResizeCallback;
		// Records the layout height given to the game view and the height the engine holds at each
		// resize, then calls the engine's own callback.
		Engine.viewResizeCallback = () -> {
			asked.add((float) gameView.getLayoutParams().height);
			told.add(ObjectRegistry.contextParameters.viewHeight);
			resized.doCallback();
		};
		// Clears both flags so startBannerAd runs again below.
		bannerStarted(false);
		PixelAds.startBannerAd();
		AdView banner = (AdView) ((ViewGroup) game.activity.findViewById(R.id.adview)).getChildAt(0);
		int height = ((View) gameView.getParent()).getHeight();
		// the banner has its height already, so the game view is given its last size at once
		game.waitFor(() -> gameView.getLayoutParams().height == height - banner.getHeight());
		game.stepUntil(() -> gameView.getHeight() == height - banner.getHeight());
		game.step(100);
		// Every resize the engine was told of must carry the same height the view was given.
		assertEquals(asked, told);
	}

	@Test
	public void theAdTakesThePromptsPlaceOnlyOnItsPlaysAndLaterEndsThePrompts()
	{
		// With 41 plays and gotoMarket at 4, the first game asks for an ad and shows no dialog,
		// and the replay shows the prompt and asks for no ad.
		GameDriver.prefs().putInt("numPlays", 41).putInt("gotoMarket", 4).commit();
		int asked = Chartboost.sharedChartboost().getInterstitialsAsked();
		game.start();
		play(Global.menuScreen, "arcadeButton");
		assertEquals(asked + 1, Chartboost.sharedChartboost().getInterstitialsAsked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		play(Global.gameScreen, "replay");
		assertEquals(asked + 1, Chartboost.sharedChartboost().getInterstitialsAsked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Declining the prompt moves gotoMarket from 4 to 6.
		game.waitFor(() -> PixelHelper.getPrefInt("gotoMarket", 0) == 6);

		// forty plays later: no prompt
		PixelHelper.setPrefInt("numPlays", 82);
		play(Global.gameScreen, "replay");
		// With numPlays at 82 the replay shows no new dialog, so the latest one is still the
		// declined prompt.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Sets whether the once-per-process banner has started; its game view is not resized yet. */
	private static void bannerStarted(boolean started) throws Exception
	{
		// Both static flags are set by reflection; only isBannerAdStarted can become true, and
		// isViewResized is always cleared.
		for (String flag : new String[] {"isBannerAdStarted", "isViewResized"})
		{
			Field field = PixelAds.class.getDeclaredField(flag);
			field.setAccessible(true);
			field.setBoolean(null, started && flag.equals("isBannerAdStarted"));
		}
	}

	/** Starts a game with that button, ends it on a white tile and waits for the result. */
	private void play(Object screen, String button)
	{
		// The game screen's replay button is read first so the waits below can tell a new game
		// (replay hidden) from its result (replay shown).
		UIObject replay = (UIObject) GameDriver.field(Global.gameScreen, "replay");
		game.tapButton(screen, button);
		game.waitFor(() -> game.top() instanceof GameScreen && replay.color.a == 0f);
		// One frame lets the new board settle before the wrong tap ends the game.
		game.step(16);
		game.tapWhite();
		game.stepUntil(() -> replay.color.a == 1f);
		game.step(48);
	}

	private int[] pixel(UIObject object, float halfWidths)
	{
		ContextParameters view = ObjectRegistry.contextParameters;
		// Turns game coordinates into view pixels, with y flipped because game Y grows upward;
		// e.g. halfViewWidth 240, X 100, halfWidths -0.8, half width 50 and gameScale 1.5 give 240
		// + (100 - 40) * 1.5 = 330.
		return new int[] {(int) (view.halfViewWidth + (object.position.X + halfWidths * object.getScaledHalfWidth()) * view.gameScale),
				(int) (view.halfViewHeight - object.position.Y * view.gameScale)};
	}
}
