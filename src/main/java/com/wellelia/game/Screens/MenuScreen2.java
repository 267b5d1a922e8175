/*
 * Builds and runs the main menu: allocate creates a stretched background, a logo, a vertical stack
 * of labelled buttons, a sound toggle and, when enabled, a promotion widget fetched from a server.
 * Each button carries a ScreenActionCallback with a numeric action that doScreenAction switches on
 * to start a game mode, open the leaderboard or market, or flip sound. activate and deactivate
 * attach and detach the screen from the UI layer. A "gotoMarket" preference counter is written by
 * the rate action and read in allocate to decide whether the rate button appears.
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

public class MenuScreen2 extends Screen
{
	/**
	 * Kept as fields because each button's vertical position is computed from the one placed above
	 * it, and soundToggle is re-imaged later by toggleSound.
	 */
	private TouchButton playButton, relaxButton, arcadeButton, leaderButton, rateButton, soundToggle;
	private UIObject bg, title;
	
	/**
	 * Both icons are created once in allocate and swapped onto soundToggle, so toggling never
	 * allocates a new image.
	 */
	private DrawableImage soundOff, soundOn;
	private PromotionWidget promoWidget;
		
	/**
	 * The isActive guard keeps a second call from adding the screen to the UI layer twice, and the
	 * banner ad is started only on that first attach.
	 */
	@Override
	public void activate() 
	{
		if(!isActive())
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			
			if(PixelEngineSettings.isAdOn)
				PixelAds.startBannerAd();
		}
	}

	@Override
	public void deactivate() 
	{
		if(isActive())
			ObjectRegistry.screenManager.removeFromUILayer(this);
	}
	
	/**
	 * The action numbers come from the ScreenActionCallback instances built in allocate: 0 play, 1
	 * arcade, 2 leader, 3 rate, 4 relax, 5 sound.
	 */
	@Override
	public void doScreenAction(int screenAction)
	{
		switch(screenAction)
		{		
		case 0: //Play
			deactivate();
			Global.gameScreen.gameType = GameScreen.GameType.Play;
			Global.gameScreen.activate();
			break;
					
		case 1: //Arcade
			deactivate();
			Global.gameScreen.gameType = GameScreen.GameType.Arcade;
			Global.gameScreen.activate();
			break;
			
		case 2: //Leader
			// The flag is set before the leaderboard call so the rest of the game can tell a
			// leaderboard request is pending.
			Global.showLeaderBoard = true;
			Global.mainActivity.showLeaderboard("");
			break;
					
		case 3: //Rate
			PixelHelper.gotoMarket(PixelEngineSettings.MarketID);
			// Each trip to the market bumps this stored counter; allocate hides the rate button
			// once it reaches 6.
			PixelHelper.setPrefInt("gotoMarket", PixelHelper.getPrefInt("gotoMarket", 0) + 1);
			break;	
					
		case 4: //Relax
			Global.gameScreen.gameType = GameScreen.GameType.Relax;
			Global.gameScreen.activate();
			break;
					
		case 5: //Toggle Sound
			toggleSound();
			break;				
		}
	}
		
	/**
	 * Reads isSoundOn after the toggle so the icon follows whatever state PixelHelper.toggleSound
	 * leaves behind.
	 */
	public void toggleSound()
	{
		PixelHelper.toggleSound();
		if(PixelEngineSettings.isSoundOn)
		{
			soundToggle.setImage(soundOn);
		}
		else
		{
			soundToggle.setImage(soundOff);
		}
	}
	
	@Override
	public void reset() 
	{
				
	}
	
	@Override
	public void update()
	{
		super.update();			
	}
	
	/**
	 * The back button on the menu always exits the whole game instead of navigating to another
	 * screen.
	 */
	@Override
	public boolean doBackButton()
	{
		exitGame();
		return true;
	}
	
	/**
	 * The engine is stopped and analytics finished first because killProcess ends the process
	 * immediately and nothing after it runs.
	 */
	public void exitGame()
	{
		ObjectRegistry.engine.stopEngine();
		if (ObjectRegistry.analytics != null)
			ObjectRegistry.analytics.onFinish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Textures are reserved by name, some with a size array resource, so they exist before
	 * allocate asks for images built from them.
	 */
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
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(image);
		bg.color.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Scales the quad to fill the view; for example a view 480 units wide and a 32 unit image
		// gives an X scale of 15.
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / image.getHeight());
		add(bg);
		
		title = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("logo"));
		title.setImage(image);
		title.imageScale.setBaseValue(1.25f);
		// Places the logo halfway between the screen centre and the top edge.
		title.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * 0.5f);
		add(title);
		
		playButton = new TouchButton();
		playButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		playButton.setCallback(new ScreenActionCallback(this, 0));
		playButton.imageScale.setBaseValue(2.0f);
		// Centre sits 1.3 scaled half-heights above the origin, so the stack starts just above the
		// middle of the view.
		playButton.setPosition(0, playButton.getScaledHalfHeight() * 1.3f, 0);		
		playButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		playButton.sound = MySound.click;
		add(playButton);
		
		PrimativeText pt = new PrimativeText();
		pt.textSize = 60.0f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Play");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		UIObject text = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(image);
		text.imageScale.setBaseValue(1.0f);		
		// The label is centred horizontally on the button and dropped by a quarter of its own
		// scaled height.
		text.setPosition(playButton.position.X, playButton.position.Y - text.getScaledHalfHeight() * 0.5f);
		add(text);
		
		arcadeButton = new TouchButton();
		arcadeButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		arcadeButton.setCallback(new ScreenActionCallback(this, 1));
		arcadeButton.imageScale.setBaseValue(2.0f);
		// Each next button is moved down by one half-height plus 1.3 half-heights; with
		// half-height h, play is at 1.3h and arcade at 1.3h - h - 1.3h = -h, so centres are 2.3h
		// apart with a 0.3h gap between edges.
		arcadeButton.setPosition(0, playButton.position.Y - playButton.getScaledHalfHeight() - arcadeButton.getScaledHalfHeight() * 1.3f, 0);		
		arcadeButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		arcadeButton.sound = MySound.click;
		add(arcadeButton);
		
		pt = new PrimativeText();
		pt.textSize = 60.0f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Arcade");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(image);
		text.imageScale.setBaseValue(1.0f);		
		text.setPosition(arcadeButton.position.X, arcadeButton.position.Y - text.getScaledHalfHeight() * 0.5f);
		add(text);
		
		relaxButton = new TouchButton();
		relaxButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		relaxButton.setCallback(new ScreenActionCallback(this, 4));
		relaxButton.imageScale.setBaseValue(2.0f);
		// Uses arcadeButton's half-height twice; all buttons share the same image and scale, so
		// this still gives the 2.3h step, placing relax at -3.3h.
		relaxButton.setPosition(0, arcadeButton.position.Y - arcadeButton.getScaledHalfHeight() - arcadeButton.getScaledHalfHeight() * 1.3f, 0);		
		relaxButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		relaxButton.sound = MySound.click;
		add(relaxButton);
		
		pt = new PrimativeText();
		pt.textSize = 60.0f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Relax");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(image);
		text.imageScale.setBaseValue(1.0f);		
		text.setPosition(relaxButton.position.X, relaxButton.position.Y - text.getScaledHalfHeight() * 0.5f);
		add(text);
		
		leaderButton = new TouchButton();
		leaderButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		leaderButton.setCallback(new ScreenActionCallback(this, 2));
		leaderButton.imageScale.setBaseValue(2.0f);
		leaderButton.setPosition(0, relaxButton.position.Y - relaxButton.getScaledHalfHeight() - relaxButton.getScaledHalfHeight() * 1.3f, 0);		
		leaderButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		leaderButton.sound = MySound.click;
		
		pt = new PrimativeText();
		pt.textSize = 60.0f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Leader");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(image);
		text.imageScale.setBaseValue(1.0f);		
		// The leader button and its label are built on every platform but only added to the screen
		// on android.
		text.setPosition(leaderButton.position.X, leaderButton.position.Y - text.getScaledHalfHeight() * 0.5f);		
		
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android))
		{
			add(leaderButton);
			add(text);
		}		
		
		rateButton = new TouchButton();
		rateButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button"));
		rateButton.setCallback(new ScreenActionCallback(this, 3));
		rateButton.imageScale.setBaseValue(2.0f);	
		
		// Without the leader button, rate takes the slot directly below relax so no gap is left in
		// the stack.
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android))
		{
			rateButton.setPosition(0, leaderButton.position.Y - leaderButton.getScaledHalfHeight() - leaderButton.getScaledHalfHeight() * 1.3f, 0);
		}
		else
		{
			rateButton.setPosition(0, relaxButton.position.Y - relaxButton.getScaledHalfHeight() - relaxButton.getScaledHalfHeight() * 1.3f, 0);
		}
		
		rateButton.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		rateButton.sound = MySound.click;
		
		pt = new PrimativeText();
		pt.textSize = 60.0f;
		pt.color = Color.rgb(255, 255, 255);
		pt.setText("Rate");
		pt = ObjectRegistry.libraryPrimativeText.allocateText(pt);
		pt.alignment = Paint.Align.CENTER;
		text = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(pt);
		text.setImage(image);
		text.imageScale.setBaseValue(1.0f);		
		text.setPosition(rateButton.position.X, rateButton.position.Y - text.getScaledHalfHeight() * 0.5f);		
		
		// The rate button and label appear only while fewer than six market visits are recorded,
		// so the count from doScreenAction is checked only when allocate runs.
		if(PixelHelper.getPrefInt("gotoMarket", 0) < 6 &&
				(PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook || 
						PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook &&
						!PixelEngineSettings.MarketID.isEmpty()))
		{
			add(rateButton);
			add(text);
		}
				
		soundToggle = new TouchButton();
		soundOff = ObjectRegistry.libraryDrawableImage.getNewImage("sound_off");
		soundOn = ObjectRegistry.libraryDrawableImage.getNewImage("sound_on");
		// Initial icon matches the current sound setting so the toggle shows the right state on
		// first display.
		if(PixelEngineSettings.isSoundOn)
			soundToggle.setImage(soundOn);
		else
			soundToggle.setImage(soundOff);
		soundToggle.imageScale.setBaseValue(0.8f);
		soundToggle.setCallback(new ScreenActionCallback(this, 5));		
		// The centre is set 1.5 half-widths from the left edge and 3.5 half-heights up from the
		// bottom edge, keeping the icon inside the bottom-left corner.
		soundToggle.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + soundToggle.getScaledHalfWidth() * 1.5f, -ObjectRegistry.contextParameters.halfViewHeightInGame + soundToggle.getScaledHalfHeight() * 3.5f, 0);
		add(soundToggle);	
				
		if(PixelEngineSettings.showPromo)
		{
			// The widget is created only inside this callback, after the promotion data arrives,
			// so promoWidget stays null until then and may never be set if the fetch does not call
			// back.
			GenericCallback result = new GenericCallback() {
				@Override
				public void doCallback() {
					promoWidget = new PromotionWidget(PixelPromotion.promoList);
					MenuScreen2.this.add(promoWidget);
				}			
			};
			
			PixelPromotion.getPromoAndImagesFromServer(result);					
		}		
	}
	
	/**
	 * Recomputes only the background's stretch from the current view size and image size; the
	 * buttons and logo keep their positions from allocate.
	 */
	public void reposition()
	{
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / bg.getImage().getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / bg.getImage().getHeight());
	}

	@Override
	public void deallocate()
	{		
		
	}	
}
