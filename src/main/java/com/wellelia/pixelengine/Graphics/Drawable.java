package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;


/**
 * Something a UIObject shows. Its size is the size of mImage.
 */
public abstract class Drawable
{
	public PixelColor4 color = new PixelColor4();
	public PrimativeImage mImage;
	/**
	 * x, y, width, height as whole texels.
	 */
	public int[] mCrop = new int[4];

	/** Sets the part of the texture to show: x, y, width, height in texels. */
	public void setCrop(float x, float y, float w, float h)
	{
		// The cast cuts toward zero: 2.7 becomes 2.
		mCrop[0] = (int) x;
		mCrop[1] = (int) y;
		mCrop[2] = (int) w;
		mCrop[3] = (int) h;
	}

	public float getWidth()
	{
		// The whole texture's size; the crop does not change it.
		return mImage == null ? 0f : mImage.width;
	}

	public float getHeight()
	{
		return mImage == null ? 0f : mImage.height;
	}

	public abstract void update();

	public abstract void setFlip(boolean horzFlip, boolean vertFlip);

	public abstract void reset();

	/** GL path; a stand-in, since no GL renderer is rebuilt (see GameRenderer). */
	public abstract void draw(RenderElement renderElement);

	public abstract void draw(RenderElement renderElement, Canvas canvas);
}
