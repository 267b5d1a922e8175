/*
 * Static fields that every class reads directly, from the UI, engine and load threads alike; each
 * holds null until it is assigned, so a read made too early gives null.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;

import com.wellelia.pixelengine.Analytics.PixelAnalyticsAll;
import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.IAP.PixelIAP;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.SoundLibrary;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.SuperPool;

/**
 * The engine's shared objects, set up by Engine.bootstrap1.
 */
public class ObjectRegistry
{
	/**
	 * The context loads drawables, preferences and resource arrays, and gameActivity runs dialogs,
	 * market pages and share choosers on the UI thread.
	 */
	public static Context context;
	public static Activity gameActivity;

	public static Engine engine;
	/**
	 * LoadThread calls engineThread's preload and watches its state to know when to end the
	 * splash.
	 */
	public static EngineThread engineThread;
	public static LoadThread loadthread;

	public static ContextParameters contextParameters;
	/**
	 * Pointer events hand themselves back to superPool when they are recycled.
	 */
	public static SuperPool superPool;
	public static LibraryPrimative libraryPrimative;
	public static LibraryDrawableImage libraryDrawableImage;
	public static LibraryPrimativeText libraryPrimativeText;
	public static SoundLibrary soundLibrary;
	public static SoundSystem soundSystem;
	public static InputSystem inputSystem;
	/**
	 * Frames are drawn while holding screenManager's lock, the load thread's splash frames
	 * included.
	 */
	public static ScreenManager screenManager;
	public static GameRenderer gameRenderer;
	public static GLSurfaceView glSurfaceView;

	public static GameDatabase gameDatabase;
	public static PixelAnalyticsAll analytics;
	public static PixelIAP pixelIAP;
}
