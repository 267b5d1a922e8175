/*
 * Builds and runs the main menu: a full-view background, a title, a column of mode buttons,
 * optional Leader and Rate buttons, a sound toggle and an optional promotion widget. Each button
 * carries a `ScreenActionCallback` with an action number, and `doScreenAction` dispatches on that
 * number. The numbers are 0 Play, 1 Arcade, 4 Relax, 2 leaderboard, 3 rate and 5 sound. `activate`
 * and `deactivate` add and remove the screen from the UI layer. `allocate` positions each button
 * relative to the one above it, so the order in which they are built matters.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Promotion.PromotionWidget;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.jinan.whitepiano.R;

public class MenuScreen extends Screen
{
	private UIObject bg;
	private UIObject title;
	
	private TouchButton playButton;
	private TouchButton arcadeButton;
	private TouchButton rateButton;
	private TouchButton leaderButton;
	private TouchButton relaxButton;
	
	private TouchButton soundToggle;
	private DrawableImage soundOn;
	private DrawableImage soundOff;
	private PromotionWidget promoWidget;
	
	@Override
	public void activate() 
	{
		// Guard so a repeated `activate` neither adds the screen to the UI layer twice nor starts
		// the banner again.
		if(!isActive()) 
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			
			// Start the ad banner if ads are enabled
			if(PixelEngineSettings.isAdOn)
			{
				PixelAds.startBannerAd();
			}
		}
	}
	
	@Override
	public void deactivate() 
	{
		if(isActive()) ObjectRegistry.screenManager.removeFromUILayer(this);
	}
	
	@Override
	public void doScreenAction(int action) 
	{
		// Action numbers here must match the second argument given to each `ScreenActionCallback`
		// in `allocate`.
		switch(action)
		{
			case 0:
				deactivate();
				
				// Switch to Game Screen with PLAY mode
				Global.gameScreen.gameType = GameScreen.GameType.Play;
				Global.gameScreen.activate();
				break;
			case 1:
				deactivate();
				
				// Switch to Game Screen with ARCADE mode
				Global.gameScreen.gameType = GameScreen.GameType.Arcade;
				Global.gameScreen.activate();
				break;
			case 2:
				Global.showLeaderBoard = true;
				Global.mainActivity.showLeaderboard("");
				break;
			// Case 3 raises the "gotoMarket" counter that `allocate` compares with 6. Once the
			// market has been opened six times, the rate button is no longer added the next time
			// the menu is allocated.
			case 3:
				// Open the market page for this app
				PixelHelper.gotoMarket(PixelEngineSettings.MarketID);
				
				// Count how often the market was opened so the rate button can be limited
				PixelHelper.setPrefInt("gotoMarket", PixelHelper.getPrefInt("gotoMarket", 0)+1);
				break;
			case 4:
				// Switch to Game Screen with RELAX mode
				Global.gameScreen.gameType = GameScreen.GameType.Relax;
				Global.gameScreen.activate();
				break;
			case 5:
				toggleSound();
				break;
		}
	}
	
	public void toggleSound()
	{
		// The global setting is flipped first, then the icon is picked from the updated flag, so
		// the icon always shows the new state.
		PixelHelper.toggleSound();
		
		if(PixelEngineSettings.isSoundOn)
			soundToggle.setImage(soundOn);
		else
			soundToggle.setImage(soundOff);
	}
	
	@Override
	public void update()
	{
		super.update();
	}
	
	@Override
	public boolean doBackButton()
	{
		// Returns true, but `exitGame` ends the process, so nothing acts on the return value in
		// practice.
		exitGame();
		
		return true;
	}
	
	public void exitGame()
	{
		// Shut down the engine threads
		ObjectRegistry.engine.stopEngine();
		
		// Finish analytics before the process is killed
		if(ObjectRegistry.analytics != null)
		{
			ObjectRegistry.analytics.onFinish();
		}
		
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("sound_on");
		ObjectRegistry.libraryPrimative.allocateTexture("sound_off");
		ObjectRegistry.libraryPrimative.allocateTexture("new_promo");
		ObjectRegistry.libraryPrimative.allocateTexture("play_text", R.array.d256x128);
		ObjectRegistry.libraryPrimative.allocateTexture("help_text", R.array.d256x128);
		ObjectRegistry.libraryPrimative.allocateTexture("back_text", R.array.d128x128);
		ObjectRegistry.libraryPrimative.allocateTexture("more_text", R.array.d256x128);
		ObjectRegistry.libraryPrimative.allocateTexture("button_image", R.array.d256x128);
		ObjectRegistry.libraryPrimative.allocateTexture("button_image_down", R.array.d256x128);
	}
	
	@Override
	public void allocate()
	{
		bg = new UIObject();
		DrawableImage bgi = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(bgi);
		bg.color.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/bgi.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/bgi.getHeight());
		add(bg);
		
		title = new UIObject();
		// The title texture is allocated here on demand rather than in `preloadTextures`.
		DrawableImage titlei = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("logo"));
		title.setImage(titlei);
		title.imageScale.setBaseValue(1.25f);
		// Places the title a quarter of the in-game view height from the centre: half height 400
		// gives y = 200.
		title.setPosition(0.0f, ObjectRegistry.contextParameters.halfViewHeightInGame*0.5f);
		add(title);
		
		playButton = new TouchButton();
		playButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		playButton.setCallback(new ScreenActionCallback(this, 0));
		playButton.imageScale.setBaseValue(2.0f);
		// The play button's centre sits 1.3 of its scaled half height from the centre line: half
		// height 40 gives y = 52.
		playButton.setPosition(0.0f, playButton.getScaledHalfHeight()*1.3f, 0.0f);
		playButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		playButton.sound = MySound.click;
		add(playButton);
		PrimativeText pt = new PrimativeText();
		pt.textSize = 60;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Play");
		// The object returned by `allocateText` replaces the local one, and alignment is set on
		// that returned object.
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		UIObject text = new UIObject();
		DrawableImage di = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(di);
		text.imageScale.setBaseValue(1.0f);
		// The label is centred on the button's x and shifted by half its own scaled half height
		// from the button's y.
		text.setPosition(playButton.position.X, playButton.position.Y - text.getScaledHalfHeight()*0.5f);
		add(text);
		
		arcadeButton = new TouchButton();
		arcadeButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		arcadeButton.setCallback(new ScreenActionCallback(this, 1));
		arcadeButton.imageScale.setBaseValue(2.0f);
		// Stacks the buttons: each y is the previous y minus the previous half height minus 1.3 of
		// its own. With a half height of 40, play at 52 puts arcade at 52 − 40 − 52 = −40.
		arcadeButton.setPosition(0.0f, playButton.position.Y - playButton.getScaledHalfHeight() - arcadeButton.getScaledHalfHeight()*1.3f, 0.0f);
		arcadeButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		arcadeButton.sound = MySound.click;
		add(arcadeButton);
		pt = new PrimativeText();
		pt.textSize = 60;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Arcade");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(di);
		text.imageScale.setBaseValue(1.0f);
		text.setPosition(arcadeButton.position.X, arcadeButton.position.Y - text.getScaledHalfHeight()*0.5f);
		add(text);
		
		relaxButton = new TouchButton();
		relaxButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		relaxButton.setCallback(new ScreenActionCallback(this, 4));
		relaxButton.imageScale.setBaseValue(2.0f);
		// Both terms use the arcade button's half height; because every button shares the "button"
		// image at scale 2, the result equals using the relax button's own.
		relaxButton.setPosition(0.0f, arcadeButton.position.Y - arcadeButton.getScaledHalfHeight() - arcadeButton.getScaledHalfHeight()*1.3f, 0.0f);
		relaxButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		relaxButton.sound = MySound.click;
		add(relaxButton);
		pt = new PrimativeText();
		pt.textSize = 60;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Relax");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(di);
		text.imageScale.setBaseValue(1.0f);
		text.setPosition(relaxButton.position.X, relaxButton.position.Y - text.getScaledHalfHeight()*0.5f);
		add(text);
		
		leaderButton = new TouchButton();
		leaderButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		leaderButton.setCallback(new ScreenActionCallback(this, 2));
		leaderButton.imageScale.setBaseValue(2.0f);
		leaderButton.setPosition(0.0f, relaxButton.position.Y - relaxButton.getScaledHalfHeight() - relaxButton.getScaledHalfHeight()*1.3f, 0.0f);
		leaderButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		leaderButton.sound = MySound.click;
		pt = new PrimativeText();
		pt.textSize = 60;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Leader");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(di);
		text.imageScale.setBaseValue(1.0f);
		text.setPosition(leaderButton.position.X, leaderButton.position.Y - text.getScaledHalfHeight()*0.5f);
		// The leader button and its label are always built but added only on the android platform.
		// Even when they are not shown, the rate placement below reads `leaderButton.position` on
		// android.
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)) {add(leaderButton); add(text);}
		
		rateButton = new TouchButton();
		rateButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		rateButton.setCallback(new ScreenActionCallback(this, 3));
		rateButton.imageScale.setBaseValue(2.0f);
		// On android the rate button goes under the leader button; elsewhere it goes directly
		// under relax, leaving no gap where leader would be.
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android))
			rateButton.setPosition(0.0f, leaderButton.position.Y - leaderButton.getScaledHalfHeight() - leaderButton.getScaledHalfHeight()*1.3f, 0.0f);
		else
			rateButton.setPosition(0.0f, relaxButton.position.Y - relaxButton.getScaledHalfHeight() - relaxButton.getScaledHalfHeight()*1.3f, 0.0f);
		rateButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		rateButton.sound = MySound.click;
		pt = new PrimativeText();
		pt.textSize = 60;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Rate");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		di = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(di);
		text.imageScale.setBaseValue(1.0f);
		// The rate label is always built; whether it and the button are added depends on the
		// market counter and the platform checks below.
		text.setPosition(rateButton.position.X, rateButton.position.Y - text.getScaledHalfHeight()*0.5f);
		// Only add this while the market has been opened fewer than 6 times
		if(PixelHelper.getPrefInt("gotoMarket", 0) < 6)
		{
			// No rate button on Nook
			if(PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook || (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook && !PixelEngineSettings.MarketID.isEmpty()))
			{
				add(rateButton);
				add(text);
			}
		}
		
		soundToggle = new TouchButton();
		// Both icons are created once here, so `toggleSound` only swaps references instead of
		// allocating images.
		soundOff = ObjectRegistry.libraryDrawableImage.getNewImage("sound_off");
		soundOn = ObjectRegistry.libraryDrawableImage.getNewImage("sound_on");
		
		if(PixelEngineSettings.isSoundOn)
			soundToggle.setImage(soundOn);
		else
			soundToggle.setImage(soundOff);
		
		soundToggle.imageScale.setBaseValue(0.8f);
		soundToggle.setCallback(new ScreenActionCallback(this, 5));
		// Pins the toggle near the lower-left corner: x is 1.5 of its scaled half width in from
		// the left edge, and y is 3.5 of its scaled half height up from the bottom edge.
		soundToggle.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + soundToggle.getScaledHalfWidth()*1.5f, -ObjectRegistry.contextParameters.halfViewHeightInGame + soundToggle.getScaledHalfHeight()*3.5f, 0.0f);
		add(soundToggle);
		
		if(PixelEngineSettings.showPromo)
		{
			// The callback runs only after the promotion fetch completes, so `promoWidget` stays
			// null until then and may be added after `allocate` has returned.
			GenericCallback result = new GenericCallback()
			{
				@Override
				public void doCallback()
				{
					promoWidget = new PromotionWidget(PixelPromotion.promoList);
					add(promoWidget);
				}
			};
			
			PixelPromotion.getPromoAndImagesFromServer(result);
		}
	}

	public void reposition() 
	{
		// Same full-view stretch as in `allocate`, recomputed from the stored background image
		// after the view size changes.
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/bg.getImage().getHeight());
	}

	@Override
	public void deallocate() {}
	
	@Override
	public void reset() {}
}
