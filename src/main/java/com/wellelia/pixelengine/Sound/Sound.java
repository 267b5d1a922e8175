package com.wellelia.pixelengine.Sound;

/**
 * One sound loaded into the library's SoundPool.
 */
public class Sound
{
	/** The raw resource it was loaded from. */
	public final int resId;

	/** The SoundPool sample id to play it by. */
	public final int soundId;

	/**
	 * Both ids are fixed at load; soundId is what SoundPool.play takes.
	 */
	public Sound(int resId, int soundId)
	{
		this.resId = resId;
		this.soundId = soundId;
	}
}
