package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text as a texture. Set textSize, color and the text, then hand it to
 * LibraryPrimativeText.allocateText, which renders the bitmap.
 */
public class PrimativeText extends PrimativeImage
{
	/**
	 * textSize and color are read only when the library renders; changing them afterwards leaves
	 * the bitmap as it was.
	 */
	public float textSize;
	public int color;
	/** LEFT draws with the position as the left edge; anything else centres the text there. */
	public Paint.Align alignment;
	/** Key of this text in the library; null means the text itself. */
	public String id;

	private String mText;

	public void setText(String text)
	{
		mText = text;
	}

	public String getText()
	{
		return mText;
	}

	@Override
	public void draw(RenderElement renderElement, Canvas canvas)
	{
		float x = renderElement.position.X;
		if (alignment == Paint.Align.LEFT)
		{
			// Moves the centre right by half the scaled width, so the position becomes the left
			// edge.
			x += width * renderElement.scaleX / 2f;
		}
		drawCentred(renderElement, canvas, x, renderElement.position.Y);
	}
}
