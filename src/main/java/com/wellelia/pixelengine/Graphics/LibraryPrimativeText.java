package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

/**
 * Rendered texts, kept by id (the text when no id is set), so each is rendered once.
 */
public class LibraryPrimativeText
{
	private final HashMap<String, PrimativeText> mTexts = new HashMap<String, PrimativeText>();

	/**
	 * Returns the text already made for this one's key, else renders this one and keeps it. Use the
	 * returned object from then on.
	 */
	public synchronized PrimativeText allocateText(PrimativeText text)
	{
		// Texts sharing an id share one bitmap even when their strings differ; the first one
		// rendered is kept.
		String key = text.id != null ? text.id : text.getText();
		PrimativeText made = mTexts.get(key);
		if (made == null)
		{
			render(text);
			// The caller's object itself is stored and returned to later callers with the same
			// key.
			mTexts.put(key, text);
			made = text;
		}
		return made;
	}

	private void render(PrimativeText text)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(text.textSize);
		paint.setColor(text.color);
		Paint.FontMetrics metrics = paint.getFontMetrics();

		float width = paint.measureText(text.getText());
		// ascent is negative, so this is the full line height; drawing the baseline at -ascent
		// puts the tallest glyph's top at 0.
		float height = metrics.descent - metrics.ascent;
		// a bitmap needs at least one pixel each way
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(width)), Math.max(1, (int) Math.ceil(height)), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text.getText(), 0f, -metrics.ascent, paint);
		// The measured float size is kept, not the rounded-up bitmap size, so layout uses the
		// measured width.
		text.setImage(bitmap, width, height);
	}
}
