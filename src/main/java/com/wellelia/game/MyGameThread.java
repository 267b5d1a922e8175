/*
 * Supplies this game's engine-thread loading stages. preload reserves pooled object types and
 * loads sounds and menu textures. allocate builds and activates the menu screen, and initialize
 * applies first-launch settings from the database. Both preload and allocate read
 * Global.menuScreen, which MyEngine.onBootstrap creates.
 */
package com.wellelia.game;

import android.os.Build;

import com.wellelia.objects.ScaleEffect;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

public class MyGameThread extends EngineThread {

	@Override
	public void preload() {
		ObjectRegistry.superPool.allocate("objectPool", DrawableNumber.class);
		ObjectRegistry.superPool.allocate("objectPool", MoveToPos.class);
		ObjectRegistry.superPool.allocate("objectPool", BobbleScaleEffect.class);
		ObjectRegistry.superPool.allocate("objectPool", ChangeColorEffect.class);
		// UIObject gets an explicit pool size of 400, while the other types use the pool's default
		// count.
		ObjectRegistry.superPool.allocate("objectPool", UIObject.class, 400);
		ObjectRegistry.superPool.allocate("objectPool", ScaleEffect.class);
		ObjectRegistry.superPool.allocate("objectPool", FadeEffect.class);

		MySound.preload();
		Global.menuScreen.preloadTextures();
		Global.preload();
	}

	@Override
	public void allocate() {
		Global.allocate();
		Global.menuScreen.allocate();
		Global.menuScreen.activate();

		ObjectRegistry.gameRenderer.requestTextLoadCallback();
	}

	@Override
	public void initialize() {
		// The setting is stored as a string, and only the exact value "1" counts as a first
		// launch.
		boolean firstLaunch = ObjectRegistry.gameDatabase.getStringDataFromTable("GameSetting", "value",
				"uniqueKey", "firstLaunch").equals("1");

		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
		// On first launch the flag is written back as "0" so this block runs once. On a device
		// whose Build.PRODUCT is NOOKcolor in any letter case, the particle setting is also set to
		// "0".
		if(firstLaunch){
			((Database) ObjectRegistry.gameDatabase).updateSetting("firstLaunch", "0");
			if(Build.PRODUCT.equalsIgnoreCase("NOOKcolor")){
				((Database) ObjectRegistry.gameDatabase).updateSetting("particle", "0");
			}
		}

		if (PixelEngineSettings.isAdOn) {
			ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	@Override
	public void showPauseScreenAndPause() {
		
	}

	@Override
	public void reset() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void update() {
		
	}
}
