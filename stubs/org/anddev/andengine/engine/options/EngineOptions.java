package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

/**
 * Stand-in for the engine's options: screen, camera, and whether sound and music are wanted.
 */
public class EngineOptions
{
	public enum ScreenOrientation
	{
		LANDSCAPE
	}

	private final Camera camera;
	private boolean needsSound;

	/**
	 * Full screen and landscape come from the manifest's theme and orientation here.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, FillResolutionPolicy pResolutionPolicy, Camera pCamera)
	{
		camera = pCamera;
	}

	public Camera getCamera()
	{
		return camera;
	}

	public boolean needsSound()
	{
		return needsSound;
	}

	public void setNeedsSound(boolean pNeedsSound)
	{
		needsSound = pNeedsSound;
	}

	/**
	 * The game plays its music through Android's MediaPlayer, not the engine.
	 */
	public void setNeedsMusic(boolean pNeedsMusic)
	{
	}
}
