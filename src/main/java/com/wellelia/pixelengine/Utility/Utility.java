package com.wellelia.pixelengine.Utility;

import java.util.Random;

public class Utility
{
	private static final Random mRandom = new Random();

	/**
	 * @return a random int from min up to, but not including, max
	 */
	public static int getRandomInt(int min, int max)
	{
		// max must be greater than min or nextInt throws; (3, 7) gives 3 to 6.
		return min + mRandom.nextInt(max - min);
	}
}
