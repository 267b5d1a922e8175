/*
 * The buttons are children of this object, so they update and draw with it, and each is placed one
 * scaled button width to the right of the one before.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

import java.util.List;

/**
 * A row of "new_promo" buttons, one per promoted game; a tap opens that game's market page.
 */
public class PromotionWidget extends UIObject
{
	public PromotionWidget(List<PixelPromotion.Promo> promoList)
	{
		for (int i = 0; i < promoList.size(); i++)
		{
			// Captured per pass, so each button opens its own promo's page.
			final PixelPromotion.Promo promo = promoList.get(i);
			TouchButton button = new TouchButton();
			button.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("new_promo"));
			// With a scaled width of 100, the third button sits at x 200; an empty list gives no
			// buttons.
			button.setPosition(button.getScaledWidth() * i, 0f, 0f);
			button.setCallback(new GenericCallback()
			{
				@Override
				public void doCallback()
				{
					PixelHelper.gotoMarket(promo.marketId);
				}
			});
			add(button);
		}
	}
}
