package com.wellelia.pixelengine.Sound;

import android.media.SoundPool;

/**
 * Plays the library's sounds while sound is on, and pauses, resumes or stops them with the
 * activity.
 */
public class SoundSystem
{
	private final SoundPool mSoundPool;
	private boolean mIsSoundOn = true;

	/** Streams started last, one slot per stream the pool can play; 0 = empty. */
	private final int[] mStreams = new int[SoundLibrary.MAX_STREAMS];
	private int mNextStream;

	public SoundSystem(SoundLibrary library)
	{
		mSoundPool = library.getSoundPool();
	}

	/**
	 * Only later play calls are affected; streams already playing keep going.
	 */
	public void setSound(boolean isOn)
	{
		mIsSoundOn = isOn;
	}

	/**
	 * Plays the sound when sound is on (a null sound plays nothing).
	 * @param loop - repeats until stopped
	 * @param volume - 0 to 1, both channels
	 * @param rate - playback rate, 1 = as recorded
	 */
	public void play(Sound sound, boolean loop, float volume, float rate)
	{
		if (!mIsSoundOn || sound == null)
		{
			return;
		}
		// Loop -1 repeats until stopped, 0 plays once; play gives 0 on failure, which reads as an
		// empty slot.
		mStreams[mNextStream] = mSoundPool.play(sound.soundId, volume, volume, 1, loop ? -1 : 0, rate);
		// A ring of slots: with 8 slots the ninth stream overwrites the first slot's id, so stop
		// reaches only the last 8 started.
		mNextStream = (mNextStream + 1) % mStreams.length;
	}

	public void pause()
	{
		// autoPause pauses every stream of the pool, not only those in the slots.
		mSoundPool.autoPause();
	}

	public void resume()
	{
		mSoundPool.autoResume();
	}

	/**
	 * Stops the streams it started.
	 */
	public void stop()
	{
		for (int i = 0; i < mStreams.length; i++)
		{
			if (mStreams[i] != 0)
			{
				mSoundPool.stop(mStreams[i]);
				mStreams[i] = 0;
			}
		}
	}
}
