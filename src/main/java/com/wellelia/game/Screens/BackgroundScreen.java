package com.wellelia.game.Screens;

import com.wellelia.pixelengine.Screens.Screen;

/**
 * A screen drawn behind the others; the game keeps a slot for one but does not show it yet.
 */
public abstract class BackgroundScreen extends Screen
{
}
