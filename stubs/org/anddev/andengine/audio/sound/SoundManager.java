package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/**
 * Stand-in for the engine's sound manager: one Android SoundPool that every Sound plays through.
 */
public class SoundManager
{
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool()
	{
		return soundPool;
	}
}
