package com.wellelia.pixelengine.Utility;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Pools of reusable objects, one per class. Only objects the pool made are taken back, and each
 * only once, so an object is never handed out twice.
 */
public class SuperPool
{
	private static final int DEFAULT_COUNT = 32;

	private final HashMap<Class<?>, ArrayDeque<Object>> mPools = new HashMap<Class<?>, ArrayDeque<Object>>();
	/**
	 * Identity sets compare by reference, so objects with their own equals are never merged.
	 */
	private final Set<Object> mMade = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	/**
	 * Holds what sits in a pool now, so a second recycle of one object is ignored.
	 */
	private final Set<Object> mFree = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	public void allocate(String poolName, Class<?> type)
	{
		allocate(poolName, type, DEFAULT_COUNT);
	}

	public synchronized void allocate(String poolName, Class<?> type, int count)
	{
		for (int i = 0; i < count; i++)
		{
			Object object = make(type);
			mFree.add(object);
			pool(type).push(object);
		}
	}

	public synchronized Object get(Class<?> type)
	{
		ArrayDeque<Object> pool = pool(type);
		if (pool.isEmpty())
		{
			// An empty pool makes a new object and counts it as the pool's, so it can be recycled
			// later.
			return make(type);
		}
		Object object = pool.pop();
		mFree.remove(object);
		return object;
	}

	/** Takes back an object the caller has reset; objects made elsewhere are left alone. */
	public synchronized void recycle(Object object)
	{
		if (mMade.contains(object) && mFree.add(object))
		{
			// Pooled by its runtime class, so an object goes back to the pool of its own class.
			pool(object.getClass()).push(object);
		}
	}

	private ArrayDeque<Object> pool(Class<?> type)
	{
		ArrayDeque<Object> pool = mPools.get(type);
		if (pool == null)
		{
			pool = new ArrayDeque<Object>();
			mPools.put(type, pool);
		}
		return pool;
	}

	private Object make(Class<?> type)
	{
		try
		{
			// Needs a no-argument constructor; any reflective failure becomes
			// IllegalArgumentException.
			Object object = type.getDeclaredConstructor().newInstance();
			mMade.add(object);
			return object;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot pool " + type, e);
		}
	}
}
