package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game's view in the layout (myGlSurfaceView); the GameRenderer is set on it. Stand-in part
 * of the GL host: Robolectric, the host here, gives the view no GL surface, so no GL thread calls
 * the renderer's onSurfaceChanged; the view passes each new size on itself, as that thread would.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	private Renderer mRenderer;

	public GLSurfaceView(Context context)
	{
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setRenderer(Renderer renderer)
	{
		super.setRenderer(renderer);
		// Kept here for onSizeChanged to call.
		mRenderer = renderer;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes that change before setRenderer are not passed on.
		if (mRenderer != null)
		{
			// gl is null: GameRenderer.onSurfaceChanged uses only the size.
			mRenderer.onSurfaceChanged(null, w, h);
		}
	}
}
