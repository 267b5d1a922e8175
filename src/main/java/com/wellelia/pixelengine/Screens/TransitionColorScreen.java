/*
 * Adds itself to the UI layer on activate and takes itself off on deactivate, while allocate
 * builds one black cover stretched over the view in game units.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.ObjectRegistry;

/**
 * A plain colour over the whole view, shown between two screens.
 */
public class TransitionColorScreen extends Screen
{
	@Override
	public void activate()
	{
		ObjectRegistry.screenManager.addToUILayer(this);
	}

	@Override
	public void deactivate()
	{
		ObjectRegistry.screenManager.removeFromUILayer(this);
	}

	@Override
	public void doScreenAction(int action) {}

	@Override
	public void preloadTextures() {}

	@Override
	public void allocate()
	{
		UIObject cover = new UIObject();
		// A new PrimativeQuad is white, so the black comes from the tint, which multiplies it.
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		cover.setImage(image);
		cover.color.setColor(0f, 0f, 0f, 1f);
		// The scale is the view size over the image size; for example, a view 900 wide over an
		// image 60 wide gives 15.
		cover.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame / image.getWidth());
		cover.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame / image.getHeight());
		add(cover);
	}

	@Override
	public void deallocate() {}

	@Override
	public void reset() {}
}
