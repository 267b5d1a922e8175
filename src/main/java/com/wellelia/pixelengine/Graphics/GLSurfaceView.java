package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game's view in the layout (myGlSurfaceView); the GameRenderer is set on it.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	public GLSurfaceView(Context context)
	{
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
