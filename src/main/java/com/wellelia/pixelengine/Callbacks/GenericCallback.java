package com.wellelia.pixelengine.Callbacks;

/**
 * A piece of work handed to buttons, effects, dialogs and loaders, run when they are done.
 */
public interface GenericCallback
{
	/**
	 * Effects clear their callback before calling it, so each set callback runs once.
	 */
	void doCallback();
}
