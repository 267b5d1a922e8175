package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.HashMap;

/**
 * Textures loaded from the app's drawables by name, each once. A name with no drawable gives an
 * empty texture (logged), which draws nothing.
 */
public class LibraryPrimative
{
	/**
	 * Keyed by name only, so the first call's size wins; a later call for the same name with
	 * another size gets the texture made first.
	 */
	private final HashMap<String, PrimativeImage> mTextures = new HashMap<String, PrimativeImage>();

	/** Loads the drawable at its own size. */
	public PrimativeImage allocateTexture(String name)
	{
		return allocateTexture(name, -1, -1);
	}

	/** Loads the drawable at the size held by an integer-array resource {width, height}. */
	public PrimativeImage allocateTexture(String name, int arrayResId)
	{
		int[] size = ObjectRegistry.context.getResources().getIntArray(arrayResId);
		// Element 0 is the width and element 1 the height; the array must hold at least two
		// values.
		return allocateTexture(name, size[0], size[1]);
	}

	/** Loads the drawable to be drawn at width x height; a negative size means its own size. */
	public synchronized PrimativeImage allocateTexture(String name, int width, int height)
	{
		// The lock makes look-up and put one step, so two threads asking for one name share one
		// texture.
		PrimativeImage texture = mTextures.get(name);
		if (texture == null)
		{
			texture = new PrimativeImage();
			Bitmap bitmap = load(name);
			if (bitmap == null)
			{
				DebugLog.e("LibraryPrimative", "No drawable named " + name + ", using an empty texture");
				// An empty texture keeps any given size (negative becomes 0), so layout that reads
				// its size still works.
				texture.setImage(null, Math.max(width, 0), Math.max(height, 0));
			}
			else if (width < 0 || height < 0)
			{
				texture.setImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
			}
			else
			{
				texture.setImage(bitmap, width, height);
			}
			mTextures.put(name, texture);
		}
		return texture;
	}

	private Bitmap load(String name)
	{
		Context context = ObjectRegistry.context;
		// getIdentifier gives 0 when no drawable has that name.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0)
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without this, decodeResource scales the bitmap by screen density, and its pixel size
		// would differ from the file's.
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), id, options);
	}
}
