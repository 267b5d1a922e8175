package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.ContextParameters;
import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object on screen: an image with a position, scale and tint, effects that change those over
 * time, and children that move with it. Children and effects may be added or removed while they
 * are being updated, from the engine thread or the UI thread.
 */
public class UIObject
{
	public Vector3 position = new Vector3();
	public ImageScale imageScale = new ImageScale();
	public PixelColor4 color = new PixelColor4();
	/** Position in pixels instead of game units. */
	public boolean isScreenSpace;
	/** When false, recycle keeps the image, for objects that are used again. */
	public boolean recycleImage = true;

	private Drawable mImage;
	private UIObject mParent;
	/**
	 * Copy-on-write: a loop walks a snapshot, so adding or removing during it is allowed and shows
	 * from the next pass.
	 */
	private final CopyOnWriteArrayList<UIObject> mChildren = new CopyOnWriteArrayList<UIObject>();
	private final CopyOnWriteArrayList<Effect> mEffects = new CopyOnWriteArrayList<Effect>();

	public void setImage(Drawable image)
	{
		mImage = image;
	}

	public Drawable getImage()
	{
		return mImage;
	}

	public void setPosition(float x, float y)
	{
		position.setVector(x, y);
	}

	public void setPosition(float x, float y, float z)
	{
		position.setVector(x, y, z);
	}

	public float getWidth()
	{
		return mImage == null ? 0 : mImage.getWidth();
	}

	public float getHeight()
	{
		return mImage == null ? 0 : mImage.getHeight();
	}

	public float getScaledWidth()
	{
		return getWidth() * imageScale.getX();
	}

	public float getScaledHeight()
	{
		return getHeight() * imageScale.getY();
	}

	public float getScaledHalfWidth()
	{
		return getScaledWidth() / 2f;
	}

	public float getScaledHalfHeight()
	{
		return getScaledHeight() / 2f;
	}

	/** Adds the child last, so it draws above the others; a child of another parent moves here. */
	public void add(UIObject child)
	{
		// Removed first so a child is never in two lists; adding to the same parent moves it to
		// the end.
		child.removeFromParent();
		child.mParent = this;
		mChildren.add(child);
	}

	public void removeFromParent()
	{
		UIObject parent = mParent;
		if (parent != null)
		{
			parent.mChildren.remove(this);
			mParent = null;
		}
	}

	public void recycleChildren()
	{
		// Each child removes itself from this list; the snapshot still visits every one.
		for (UIObject child : mChildren)
		{
			child.recycle();
		}
	}

	/** An effect that replaces its kind takes the place of one already running. */
	public void addEffect(Effect effect)
	{
		if (effect.onDuplicateType == Affect.Replace)
		{
			for (Effect running : mEffects)
			{
				// remove() is false if the effect was already removed elsewhere, so it is recycled
				// at most once.
				if (running.getClass() == effect.getClass() && mEffects.remove(running))
				{
					running.recycle();
				}
			}
		}
		mEffects.add(effect);
		// Owner set before activate: subclasses read the owner's state in activate.
		effect.setOwner(this);
		effect.activate();
	}

	/** Drops the effects without running their callbacks. */
	public void clearEffects()
	{
		for (Effect effect : mEffects)
		{
			if (mEffects.remove(effect))
			{
				effect.recycle();
			}
		}
	}

	/** Resets this object and hands it back to the pool, if the pool made it. */
	public void recycle()
	{
		// Detached first; each child then removes itself from this list as it recycles.
		removeFromParent();
		recycleChildren();
		clearEffects();
		if (recycleImage)
		{
			mImage = null;
		}
		position.reset();
		imageScale.reset();
		// Tint back to opaque white.
		color.setColor(1f, 1f, 1f, 1f);
		isScreenSpace = false;
		// Last, after every field is reset, since the pool may hand it out again.
		ObjectRegistry.superPool.recycle(this);
	}

	public Vector3 getPositionInWorld()
	{
		Vector3 world = new Vector3();
		world.setVector(position);
		for (UIObject parent = mParent; parent != null; parent = parent.mParent)
		{
			// Adds parent offsets only; parent scale does not move a child, as in scheduleForDraw.
			world.setVector(world.X + parent.position.X, world.Y + parent.position.Y, world.Z + parent.position.Z);
		}
		return world;
	}

	/** Runs the effects, dropping the finished ones, then updates the children. */
	public void update()
	{
		for (Effect effect : mEffects)
		{
			if (effect.isActive())
			{
				effect.update();
			}
			// Checked again after update, so an effect that finished this frame is dropped now,
			// after its callback has run.
			if (!effect.isActive() && mEffects.remove(effect))
			{
				effect.recycle();
			}
		}
		for (UIObject child : mChildren)
		{
			child.update();
		}
	}

	public void scheduleForDraw()
	{
		scheduleForDraw(0f, 0f, 1f);
	}

	private void scheduleForDraw(float parentX, float parentY, float parentOpacity)
	{
		float x = parentX + position.X;
		float y = parentY + position.Y;
		float opacity = parentOpacity * color.a;
		// Zero opacity skips this object and all its children, since theirs is multiplied by it:
		// e.g. 0.5 x 0.5 = 0.25.
		if (opacity <= 0f)
		{
			return;
		}
		if (mImage != null)
		{
			ContextParameters view = ObjectRegistry.contextParameters;
			RenderElement element = new RenderElement();
			element.drawable = mImage;
			element.color.setColor(color);
			element.color.setOpacity(opacity);
			if (isScreenSpace)
			{
				// Pixels as given: no gameScale and no y flip.
				element.position.setVector(x, y, 0);
				element.scaleX = imageScale.getX();
				element.scaleY = imageScale.getY();
			}
			else
			{
				// Game units to pixels, y flipped: e.g. scale 2 in a 1080x1920 view puts (10,20)
				// at (560,920).
				element.position.setVector(view.halfViewWidth + x * view.gameScale, view.halfViewHeight - y * view.gameScale, 0);
				element.scaleX = imageScale.getX() * view.gameScale;
				element.scaleY = imageScale.getY() * view.gameScale;
			}
			ObjectRegistry.gameRenderer.add(element);
		}
		for (UIObject child : mChildren)
		{
			// Children take only position and opacity from here, not scale, even when this object
			// has no image.
			child.scheduleForDraw(x, y, opacity);
		}
	}
}
