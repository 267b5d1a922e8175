/*
 * Engine subclass whose onBootstrap opens the game database and creates the menu screen that
 * MyGameThread later preloads and allocates.
 */
package com.wellelia.game;

import android.content.Context;

import com.wellelia.game.Screens.MenuScreen;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.ObjectRegistry;

public class MyEngine extends Engine {
	
    public MyEngine(Context context) {
		super(context);
	}

	@Override
    public void onBootstrap() {
		
		ObjectRegistry.gameDatabase = new Database(ObjectRegistry.context, 1);
		
		Global.menuScreen = new MenuScreen();
				
    }
}
