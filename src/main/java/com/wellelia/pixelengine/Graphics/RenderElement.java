package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.Utility.Vector3;

/**
 * One drawable queued for a frame: the centre of the image in pixels (y down), its scale, and the
 * tint it is drawn with.
 */
public class RenderElement
{
	public Vector3 position = new Vector3();
	/**
	 * Multiply the image's width and height when drawn; 1 is its own size.
	 */
	public float scaleX = 1f;
	public float scaleY = 1f;
	public PixelColor4 color = new PixelColor4();
	public Drawable drawable;
}
