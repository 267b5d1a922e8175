package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Engine;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the frames that the engine thread builds. Stand-in for the GL renderer: no GL renderer is
 * rebuilt, so the GL callbacks draw nothing and only pass the view size on; frames are drawn on a
 * Canvas by draw(Canvas).
 * <p>
 * The engine thread builds a frame with clear(), add() and swap(); swap() makes the built frame
 * the one draw(Canvas) draws. All of these are synchronized, so a drawer on another thread
 * always sees a whole frame.
 */
public class GameRenderer implements android.opengl.GLSurfaceView.Renderer
{
	private ArrayList<RenderElement> mBuilding = new ArrayList<RenderElement>();
	private ArrayList<RenderElement> mDrawn = new ArrayList<RenderElement>();

	public synchronized void add(RenderElement renderElement)
	{
		mBuilding.add(renderElement);
	}

	public synchronized void clear()
	{
		// Drops a partly built frame.
		mBuilding.clear();
	}

	public synchronized void swap()
	{
		// Lists are traded, not copied; the old drawn list is cleared for the next build, so two
		// swaps with nothing built leave an empty frame to draw.
		ArrayList<RenderElement> built = mBuilding;
		mBuilding = mDrawn;
		mDrawn = built;
		mBuilding.clear();
	}

	/** Draws the last swapped frame in the order it was built. */
	public synchronized void draw(Canvas canvas)
	{
		// Holds the lock while drawing, so the engine thread's add waits until the frame is drawn.
		for (int i = 0; i < mDrawn.size(); i++)
		{
			RenderElement renderElement = mDrawn.get(i);
			if (renderElement.drawable != null)
			{
				// DrawableNumber moves position.X glyph by glyph; put it back so the frame can be
				// drawn again
				float x = renderElement.position.X;
				renderElement.drawable.draw(renderElement, canvas);
				renderElement.position.X = x;
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Takes the screenManager lock, so the new size waits for the current frame to end.
		Engine.setViewSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{

	}

	/** Texts are bitmaps already made by LibraryPrimativeText; without GL there is nothing to upload. */
	public void requestTextLoadCallback()
	{

	}

	/** Without GL no textures are lost on pause, so there is nothing to reload later. */
	public void onPause()
	{

	}
}
