/*
 * Holds the app's shared static state: the screen singletons, the white digit textures, ad layout
 * measurements, the Play Games client, and ad and prompt helpers driven by saved preferences.
 * preload registers number textures and constructs four screens. allocate then builds the digit
 * array and calls allocate on those same screens, so preload must run first. reposition forwards
 * layout changes to whichever screens exist, while showAd, submitScore and showRateMe read
 * PixelHelper preference counters to decide whether to act.
 */
package com.wellelia.game;

import com.wellelia.game.Screens.BackgroundScreen;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.game.Screens.MenuScreen;
import com.wellelia.game.Screens.MenuScreen2;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Screens.TransitionColorScreen;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.jinan.whitepiano.R;

public class Global
{
	// all screen
	public static GameScreen gameScreen;
	public static MenuScreen menuScreen;
	public static MenuScreen2 menuScreen2;
	public static TransitionColorScreen transScreen;
	public static BackgroundScreen bgScreen;
	public static Screen lastScreen;
	/**
	 * allocate fills this in a fixed order: indices 0-9 hold digits 0 to 9, then 10 is plus, 11
	 * minus, 12 comma, 13 x, 14 dot and 15 percent.
	 */
	public static TFixedSizeArray<PrimativeImage> mWhiteNumberTextures;

	public static MainActivity mainActivity;
	
	public static void preload()
	{
		// Registers the white and black glyph sets, plus a 1024x1024 background, by name before
		// the screens are built.
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_0");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_1");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_2");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_3");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_4");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_5");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_6");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_7");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_8");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_9");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_plus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_minus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_comma");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_x");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_dot");
		ObjectRegistry.libraryPrimative.allocateTexture("num_white_percent");
		
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_0");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_1");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_2");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_3");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_4");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_5");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_6");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_7");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_8");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_9");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_plus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_minus");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_comma");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_x");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_dot");
		ObjectRegistry.libraryPrimative.allocateTexture("num_black_percent");
		ObjectRegistry.libraryPrimative.allocateTexture("background",1024,1024);

		// Only these four screens are constructed and preloaded here; bgScreen and lastScreen are
		// not created in this method.
		gameScreen = new GameScreen();
		menuScreen = new MenuScreen();
		menuScreen2 = new MenuScreen2();
		transScreen = new TransitionColorScreen();
		
		gameScreen.preloadTextures();
		menuScreen.preloadTextures();
		menuScreen2.preloadTextures();
		transScreen.preloadTextures();

	}
	public static void allocate()
	{
		// A capacity of 16 matches exactly the sixteen white glyphs added below.
		mWhiteNumberTextures = new TFixedSizeArray<PrimativeImage>(16);
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_0"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_1"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_2"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_3"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_4"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_5"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_6"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_7"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_8"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_9"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_plus"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_minus"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_comma"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_x"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_dot"));
		mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("num_white_percent"));
		
		// viewWidthInGame cancels out, so the scale is 4/5.2, about 0.77, for any nonzero width.
		buttonScale = ((ObjectRegistry.contextParameters.viewWidthInGame/5.2f)/(ObjectRegistry.contextParameters.viewWidthInGame/4f));
		
		// These calls dereference the screens built in preload, so calling allocate before preload
		// throws a NullPointerException.
		gameScreen.allocate();
		menuScreen.allocate();
		menuScreen2.allocate();
		transScreen.allocate();
		

	}


	public static void reposition()
	{	
		// Each screen is checked for null so that reposition can run before preload has created
		// them.
		if(gameScreen != null)
		{
			gameScreen.reposition();
		}
		if(menuScreen != null)
		{
			menuScreen.reposition();
		}		
		if(menuScreen2 != null)
		{
			menuScreen2.reposition();
		}		
	}

	
	public static float adHeight = 0.0f;
	public static float top = 0.0f;

	public static float bottom = 0.0f;
	public static float rightPos;
	public static float buttonScale;
	public static float screenSpaceBottom = 0.0f;
	public static float screenSpaceTop = 0.0f;
	public static void calculateAdDemension()
	{
		// The ad height scales by 50 pixels per 320 pixels of view width, so a 640-pixel-wide view
		// gives 100 pixels. The local variable keeps that pixel value, while the field receives it
		// divided by gameScale, in game units.
		float adHeight = 50 * ObjectRegistry.contextParameters.viewWidth/320.0f;
		Global.adHeight = adHeight / ObjectRegistry.contextParameters.gameScale;
		// top is the upper edge of usable game space: half the in-game view height minus the ad
		// band. screenSpaceTop is the same edge in screen pixels.
		top = ObjectRegistry.contextParameters.halfViewHeightInGame - Global.adHeight;
		
		screenSpaceTop = ObjectRegistry.contextParameters.viewHeight - adHeight;
		
		DebugLog.e("Global.reposition()", "screenSpaceTop:" + screenSpaceTop + " top:" + top + " HalfViewHeightInGame:" + ObjectRegistry.contextParameters.halfViewHeightInGame + " ViewHeight:" + ObjectRegistry.contextParameters.viewHeight);

	}
	
	public static GoogleApiClient apiClient;
	public static boolean showLeaderBoard = false;
	
	public static boolean showAd()
	{
		boolean shown = false;
		
		if(PixelEngineSettings.isAdOn)
		{
			// An interstitial is shown on plays 2, 7, 12 and so on, when numPlays modulo 5 equals
			// 2; otherwise the method returns false.
			if(PixelHelper.getPrefInt("numPlays", 0)% 5 == 2)
			{
				PixelAds.showChartboost();
				shown = true;
			}
		}
		
		return shown;
	}
	
	public static void submitScore()
	{
		if(apiClient != null && apiClient.isConnected())
		{

			// Long.MAX_VALUE is the default, meaning no classic best was ever saved. Neither that
			// case nor an arcade best of 0 or less is submitted.
			long classicBest = PixelHelper.getPrefLong("playbest", Long.MAX_VALUE);
			long arcadeBest = PixelHelper.getPrefLong("arcadebest", 0);
			
			if(classicBest != Long.MAX_VALUE)
				Games.Leaderboards.submitScore(apiClient, 
					ObjectRegistry.gameActivity.getString(R.string.Classic_Top), classicBest);

			
			if(arcadeBest > 0)
				Games.Leaderboards.submitScore(apiClient,
					ObjectRegistry.gameActivity.getString(R.string.Arcade_Top), arcadeBest);

		}
	}
	
	public static void showRateMe()
	{

		int numPlays = PixelHelper.getPrefInt("numPlays", 0);
		int gotoMarket = PixelHelper.getPrefInt("gotoMarket", 0);
		int markNumPlays = PixelHelper.getPrefInt("markNumPlays", 0);

		// The prompt appears after at least 40 plays since the last mark, and only while
		// gotoMarket stays below 6. Saving markNumPlays restarts the 40-play wait.
		if(numPlays - markNumPlays >= 40 && gotoMarket < 6)
		{
			PixelHelper.setPrefInt("markNumPlays",numPlays);
			PixelHelper.setPrefInt("rateMeShown", 1 + PixelHelper.getPrefInt("rateMeShown", 0));
			// The first callback opens the market and adds 3 to gotoMarket, and the second adds 2.
			// Two opens (0, 3, 6) or three postponements (0, 2, 4, 6) therefore stop further
			// prompts, while one of each reaches 5 and still allows another.
			PixelHelper.showDialog("Support Us", "That was a great run! Please show your support by rating this game.", "Ok", "Later", new GenericCallback(){

				@Override
				public void doCallback()
				{
					PixelHelper.gotoMarket(PixelEngineSettings.MarketID);
					PixelHelper.setPrefInt("gotoMarket", 3 + PixelHelper.getPrefInt("gotoMarket", 0));
				}}, 
				new GenericCallback(){

				@Override
				public void doCallback()
				{
					PixelHelper.setPrefInt("gotoMarket", 2 + PixelHelper.getPrefInt("gotoMarket", 0));
				}
			});
		}
	}
}
