package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;

/**
 * Makes DrawableImages for textures. Each call gives a new image, so objects that should share one
 * keep the result.
 */
public class LibraryDrawableImage
{
	public DrawableImage getNewImage(String textureName)
	{
		// Each call asks allocateTexture again; keep the result rather than calling once per
		// object.
		return getNewImage(ObjectRegistry.libraryPrimative.allocateTexture(textureName));
	}

	public DrawableImage getNewImage(PrimativeImage image)
	{
		// Wraps the texture without copying it: images made from one PrimativeImage share it.
		return new DrawableImage(image);
	}
}
