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
		LANDSCAPE, PORTRAIT
	}

	private final boolean fullscreen;
	private final ScreenOrientation screenOrientation;
	private final FillResolutionPolicy resolutionPolicy;
	private final Camera camera;
	private boolean needsSound;
	private boolean needsMusic;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, FillResolutionPolicy pResolutionPolicy, Camera pCamera)
	{
		fullscreen = pFullscreen;
		screenOrientation = pScreenOrientation;
		resolutionPolicy = pResolutionPolicy;
		camera = pCamera;
	}

	public boolean isFullscreen()
	{
		return fullscreen;
	}

	public ScreenOrientation getScreenOrientation()
	{
		return screenOrientation;
	}

	public FillResolutionPolicy getResolutionPolicy()
	{
		return resolutionPolicy;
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

	public boolean needsMusic()
	{
		return needsMusic;
	}

	public void setNeedsMusic(boolean pNeedsMusic)
	{
		needsMusic = pNeedsMusic;
	}
}
