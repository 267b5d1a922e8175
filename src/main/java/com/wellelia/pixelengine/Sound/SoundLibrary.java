package com.wellelia.pixelengine.Sound;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Loads raw sound resources into one SoundPool, each resource once.
 */
public class SoundLibrary
{
	/** Most sounds the pool plays at the same time. */
	public static final int MAX_STREAMS = 8;

	private final Context mContext;
	private final SoundPool mSoundPool;
	private final HashMap<Integer, Sound> mSounds = new HashMap<Integer, Sound>();

	public SoundLibrary(Context context)
	{
		// The application's context: the library outlives a recreated activity.
		mContext = context.getApplicationContext();
		AudioAttributes attributes = new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_GAME)
			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
			.build();
		// Beyond MAX_STREAMS playing at once, the pool stops a stream to start a new one.
		mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
	}

	/**
	 * @param resId a raw resource id
	 * @return its sound, loaded on the first call for that id
	 */
	public Sound getSound(int resId)
	{
		Sound sound = mSounds.get(resId);
		if (sound == null)
		{
			// load returns at once and decodes in the background; a play before decoding ends can
			// be silent.
			sound = new Sound(resId, mSoundPool.load(mContext, resId, 1));
			// Kept by resource id, so the pool loads each sample once.
			mSounds.put(resId, sound);
		}
		return sound;
	}

	public SoundPool getSoundPool()
	{
		return mSoundPool;
	}
}
