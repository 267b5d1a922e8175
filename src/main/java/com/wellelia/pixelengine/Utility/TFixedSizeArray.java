/*
 * Keeps up to a fixed number of objects in the front slots of a backing array and counts how many
 * are filled.
 */
package com.wellelia.pixelengine.Utility;

/**
 * An array of fixed capacity that is filled from the front.
 */
public class TFixedSizeArray<T>
{
	private final Object[] mContents;
	private int mCount;

	public TFixedSizeArray(int size)
	{
		mContents = new Object[size];
	}

	public void add(T object)
	{
		// Once the array is full, the object is dropped without an error.
		if (mCount < mContents.length)
		{
			mContents[mCount++] = object;
		}
	}

	@SuppressWarnings("unchecked")
	public T get(int index)
	{
		return (T) mContents[index];
	}

	public void clear()
	{
		for (int i = 0; i < mCount; i++)
		{
			mContents[i] = null;
		}
		mCount = 0;
	}

	public int getCount()
	{
		return mCount;
	}

	public int getCapacity()
	{
		return mContents.length;
	}

	/**
	 * Returns the backing array itself, so slots past getCount() hold null or nothing added.
	 */
	public Object[] getArray()
	{
		return mContents;
	}
}
