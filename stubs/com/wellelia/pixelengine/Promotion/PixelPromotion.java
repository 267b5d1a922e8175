// Stand-in for the engine's promotion service, written from its callers: there is no promotion
// server here, so the list of promoted games stays empty and a fetch finishes at once.
package com.wellelia.pixelengine.Promotion;

import java.util.ArrayList;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class PixelPromotion
{
	/**
	 * One promoted game.
	 */
	public static class Promo
	{
		public String name;

		/** Package id of its market page. */
		public String marketId;
	}

	/** The promoted games, for PromotionWidget. */
	public static final ArrayList<Promo> promoList = new ArrayList<Promo>();

	/**
	 * Nothing to fetch: runs the callback at once, on this thread.
	 */
	public static void getPromoAndImagesFromServer(GenericCallback callback)
	{
		callback.doCallback();
	}
}
