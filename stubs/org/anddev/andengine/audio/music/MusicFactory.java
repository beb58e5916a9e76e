package org.anddev.andengine.audio.music;

/**
 * Stand-in for the engine's music factory: it only keeps the asset base path of music files.
 */
public class MusicFactory
{
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath)
	{
		assetBasePath = pAssetBasePath;
	}
}
