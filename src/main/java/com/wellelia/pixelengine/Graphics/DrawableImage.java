package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

/**
 * A Drawable showing one texture.
 */
public class DrawableImage extends Drawable
{
	public DrawableImage(PrimativeImage image)
	{
		mImage = image;
	}

	@Override
	public void update()
	{

	}

	@Override
	public void setFlip(boolean horzFlip, boolean vertFlip)
	{
		// no caller flips an image
	}

	/**
	 * Keeps the texture: one image is shared by many objects (every tile shows the same one), so
	 * recycling one of them must not blank the others.
	 */
	@Override
	public void reset()
	{

	}

	@Override
	public void draw(RenderElement renderElement)
	{
		// Only this path hands mCrop on; the Canvas path passes no crop.
		mImage.draw(renderElement, mCrop);
	}

	@Override
	public void draw(RenderElement renderElement, Canvas canvas)
	{
		mImage.draw(renderElement, canvas);
	}
}
