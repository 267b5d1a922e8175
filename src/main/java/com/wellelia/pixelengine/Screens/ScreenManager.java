package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.ObjectRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UI layer: the active screens, bottom first. Only the top screen is updated, all are drawn.
 * The engine thread runs each frame while holding this object's lock, so the UI thread's calls
 * never run in the middle of a frame.
 */
public class ScreenManager
{
	/**
	 * Copy-on-write: reads walk a snapshot, so top() and the draw loop see a whole list while
	 * screens are added or removed.
	 */
	private final CopyOnWriteArrayList<Screen> mUILayer = new CopyOnWriteArrayList<Screen>();

	public synchronized void addToUILayer(Screen screen)
	{
		// addIfAbsent: adding a screen twice keeps one entry at its first place.
		mUILayer.addIfAbsent(screen);
		screen.setActive(true);
	}

	public synchronized void removeFromUILayer(Screen screen)
	{
		mUILayer.remove(screen);
		screen.setActive(false);
	}

	public Screen top()
	{
		// One snapshot, so its length and last element agree even if the list changes meanwhile.
		Object[] screens = mUILayer.toArray();
		return screens.length == 0 ? null : (Screen) screens[screens.length - 1];
	}

	public synchronized boolean doBackButton()
	{
		Screen screen = top();
		return screen != null && screen.doBackButton();
	}

	public synchronized void update()
	{
		Screen screen = top();
		if (screen != null)
		{
			screen.update();
		}
	}

	public synchronized void scheduleForDraw()
	{
		// Clear, queue every screen bottom first, then swap, so a frame always holds all screens
		// in order.
		ObjectRegistry.gameRenderer.clear();
		for (Screen screen : mUILayer)
		{
			screen.scheduleForDraw();
		}
		ObjectRegistry.gameRenderer.swap();
	}
}
