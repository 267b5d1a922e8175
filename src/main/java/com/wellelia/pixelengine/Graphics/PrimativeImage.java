package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A texture: a bitmap and the size it is drawn at before scaling. A null bitmap is an empty
 * texture that draws nothing.
 */
public class PrimativeImage
{
	public float width;
	public float height;
	public float baseScale = 1f;
	/**
	 * Width truncated toward zero, set together with it.
	 */
	public int baseWidth;
	public Bitmap bitmap;

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF mRect = new RectF();
	// rgb of the tint the paint's filter was made for; -1 = none yet
	private int mFilterRgb = -1;

	/**
	 * Sets the drawn size only; the bitmap is stretched to it when drawn.
	 */
	void setImage(Bitmap bitmap, float width, float height)
	{
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		baseWidth = (int) width;
	}

	/** GL path; a stand-in that draws nothing, since no GL renderer is rebuilt. */
	public void draw(RenderElement renderElement, int[] crop)
	{

	}

	/**
	 * Draws the bitmap centred at the element's position (pixels, y down), width * scaleX by
	 * height * scaleY, with its colour multiplied by the element's rgb and its alpha by a.
	 */
	public void draw(RenderElement renderElement, Canvas canvas)
	{
		drawCentred(renderElement, canvas, renderElement.position.X, renderElement.position.Y);
	}

	protected void drawCentred(RenderElement renderElement, Canvas canvas, float x, float y)
	{
		PixelColor4 color = renderElement.color;
		// Nothing is drawn for an empty texture or a fully transparent tint.
		if (bitmap == null || color.a <= 0f)
		{
			return;
		}

		// Packs the tint as 0xRRGGBB; e.g. r = 1, g = 0.5, b = 0 gives 0xFF8000. The filter
		// multiplies each channel by it and adds 0.
		int rgb = (toByte(color.r) << 16) | (toByte(color.g) << 8) | toByte(color.b);
		// A new filter is made only when the tint changes, not on every draw.
		if (rgb != mFilterRgb)
		{
			mPaint.setColorFilter(new LightingColorFilter(rgb, 0));
			mFilterRgb = rgb;
		}
		mPaint.setAlpha(toByte(color.a));

		float halfWidth = width * renderElement.scaleX / 2f;
		float halfHeight = height * renderElement.scaleY / 2f;
		mRect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
		// A null source rect draws the whole bitmap into mRect.
		canvas.drawBitmap(bitmap, null, mRect, mPaint);
	}

	private static int toByte(float value)
	{
		// Rounds to the nearest step and clamps, so values outside 0 to 1 do not wrap.
		return Math.max(0, Math.min(255, Math.round(value * 255f)));
	}
}
