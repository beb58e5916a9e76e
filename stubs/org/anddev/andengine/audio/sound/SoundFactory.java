package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Stand-in for the engine's sound factory: loads sounds from the assets below its base path.
 */
public class SoundFactory
{
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath)
	{
		assetBasePath = pAssetBasePath;
	}

	/**
	 * Throws IOException when the asset is missing or stored compressed.
	 */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException
	{
		AssetFileDescriptor descriptor = pContext.getAssets().openFd(assetBasePath + pAssetPath);
		try
		{
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(descriptor, 1));
		}
		finally
		{
			descriptor.close();
		}
	}
}
