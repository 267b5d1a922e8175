/*
 * Holds three public float coordinates; the two-value setter leaves Z as it was.
 */
package com.wellelia.pixelengine.Utility;

public class Vector3
{
	public float X;
	public float Y;
	public float Z;

	public void setVector(float x, float y, float z)
	{
		X = x;
		Y = y;
		Z = z;
	}

	public void setVector(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void setVector(Vector3 v)
	{
		setVector(v.X, v.Y, v.Z);
	}

	public void reset()
	{
		setVector(0, 0, 0);
	}
}
