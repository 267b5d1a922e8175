package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A plain white 64 x 64 quad, tinted and stretched by its owner (backgrounds, panels).
 */
public class PrimativeQuad extends PrimativeImage
{
	private static final int Size = 64;

	/** @param ignored callers pass null; the quad is always plain white */
	public PrimativeQuad(Bitmap ignored)
	{
		// White multiplied by the tint gives exactly the tint colour.
		Bitmap white = Bitmap.createBitmap(Size, Size, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		setImage(white, Size, Size);
	}
}
