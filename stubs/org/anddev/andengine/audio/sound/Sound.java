package org.anddev.andengine.audio.sound;

/**
 * Stand-in for the engine's sound: a sample loaded into the sound manager's SoundPool.
 */
public class Sound
{
	private final SoundManager soundManager;
	private final int soundId;

	Sound(SoundManager pSoundManager, int pSoundId)
	{
		soundManager = pSoundManager;
		soundId = pSoundId;
	}

	public void play()
	{
		soundManager.getSoundPool().play(soundId, 1, 1, 1, 0, 1);
	}

	public void release()
	{
		soundManager.getSoundPool().unload(soundId);
	}
}
