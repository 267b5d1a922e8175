/*
 * Plain JUnit tests of two engine rules the game modes rely on: SuperPool handing out recycled
 * UIObjects reset, and PhysicsEffect applying a force for one update only. They set
 * ObjectRegistry.superPool and TimeSystem.ElapsedTime directly instead of running the engine.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.SuperPool;
import com.wellelia.pixelengine.Utility.TimeSystem;

import org.junit.Test;

/** Engine rules the modes rest on; plain JUnit, so the app's statics here are this test's own. */
public class EngineRulesTest
{
	@Test
	public void poolHandsOutResetObjectsOnlyOnce()
	{
		SuperPool pool = ObjectRegistry.superPool = new SuperPool();
		// A pool of two UIObjects, so the third get below has to come from beyond the allocation.
		pool.allocate("objectPool", UIObject.class, 2);
		UIObject tile = (UIObject) pool.get(UIObject.class);
		tile.position.setVector(5, 6, 0);
		tile.color.setOpacity(0.2f);
		tile.imageScale.factor = 3f;
		tile.setImage(new DrawableImage(null));
		tile.add((UIObject) pool.get(UIObject.class));
		tile.addEffect((FadeEffect) pool.get(FadeEffect.class));
		UIObject own = new UIObject();
		// own was built outside the pool; the checks below expect it never to be handed out.
		own.recycle();
		tile.recycle();
		// Recycling the same tile twice must not put it in the pool twice.
		tile.recycle();

		UIObject a = (UIObject) pool.get(UIObject.class), b = (UIObject) pool.get(UIObject.class), c = (UIObject) pool.get(UIObject.class);
		assertSame(tile, a);
		assertNotSame(a, b);
		assertNotSame(b, c);
		// The recycled tile comes back first and exactly once; b and c are distinct from it, from
		// each other and from own.
		assertFalse(own == b || own == c || a == c);
		assertEquals(0f, a.position.X, 0f);
		assertEquals(1f, a.color.a, 0f);
		assertEquals(1f, a.imageScale.getX(), 0f);
		assertNull(a.getImage());
		// the effect went back to the pool with it, reset
		FadeEffect fade = (FadeEffect) pool.get(FadeEffect.class);
		assertFalse(fade.isActive() || fade.removeOnDeactivate);
	}

	@Test
	public void physicsForceLastsOneUpdate()
	{
		UIObject board = new UIObject();
		PhysicsEffect physics = new PhysicsEffect();
		board.addEffect(physics);
		physics.velocity.setVector(0, -1440, 0);
		TimeSystem.ElapsedTime = 500;
		physics.setForce(0, -40, 0);
		board.update();
		board.update();
		// The -40 force applies on the first update only: -1440 - 40 = -1460, and the second
		// update adds nothing. Each update moves by -1460 × 0.5 s = -730, so two updates give
		// -1460.
		assertEquals(-1460f, physics.velocity.Y, 0.01f);
		assertEquals(-730f - 730f, board.position.Y, 0.01f);
		physics.reset();
		assertEquals(0f, physics.velocity.Y, 0f);
	}
}
