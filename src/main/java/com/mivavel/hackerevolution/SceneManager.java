/*
 * Static hub holding the activity, two fonts, the loaded sounds, the background music player and a
 * registry of screens keyed by name. init must run first, once the engine exists, because every
 * loader reaches the engine and assets through the stored activity. Screens are loaded and
 * registered by name. setScene records the current name, which the activity reads for back-key
 * handling, and hands the screen's scene to the engine. unloadResources releases the music, the
 * sounds and every registered screen.
 */
package com.mivavel.hackerevolution;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import com.mivavel.hackerevolution.screens.IGameScreen;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.ColorUtils;
import org.anddev.andengine.util.Debug;

/*******************************************************
 * Centralize management of resources for each screen.
 *******************************************************/

public class SceneManager
{
	/* Reference to main activity. */
	private static HackerDualityActivity core;

	/* Music resources. */
	private static MediaPlayer mediaPlayer;
	/**
	 * Built by initFonts at SERVER_FONT_SIZE and null until init runs, like textFont below.
	 */
	private static Font serversFont;
	private static Font textFont;
	/**
	 * Keyed by asset file name, which is also the name playSound expects, such as
	 * "sfx-attack.wav".
	 */
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/**
	 * Keyed by getName(), so loading a second screen with the same name replaces the first.
	 */
	private static HashMap<String, IGameScreen> gameScreens = new HashMap<String, IGameScreen>();
	/**
	 * Null until the first setScene call, a case the activity's back-key handler treats as exit.
	 */
	private static String currentSceneName;
	
	/*
	 * Init calls.
	 */
	public static void init(HackerDualityActivity base)
	{
		// Stored first because initFonts, loadSounds and loadMusic all reach the engine and assets
		// through core.
		core = base;
		// Base paths are set before any loader runs, so the bare asset names below resolve under
		// gfx/, mfx/ and font/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		FontFactory.setAssetBasePath("font/");
		initFonts();
		loadSounds();
		loadMusic();
	}
	
	public static void unloadResources()
	{
		unloadMusic();
		unloadSounds();
		
		// A fresh key iterator is taken on each pass, so no entry is removed while an iteration is
		// in progress. The loop ends once unloadScreen has removed every entry by its name.
		while(!gameScreens.isEmpty())
		{
			Set<String> keys = gameScreens.keySet();
			Iterator<String> i = keys.iterator();
			if(i.hasNext())
			{
				String key = i.next();
				IGameScreen screen = gameScreens.get(key);
				unloadScreen(screen);
			}
		}
	}

	/*******************************************************
	 * Public methods available
	 ******************************************************/
	public static BaseGameActivity getContext()
	{
		return core;
	}
	
	public static String getCurrentSceneName()
	{
		return currentSceneName;
	}
	
	public static void loadScreen(IGameScreen gameScreen)
	{
		// The screen loads its resources before it is registered, so a load that throws leaves it
		// out of the map.
		gameScreen.load();
		gameScreens.put(gameScreen.getName(), gameScreen);
		Log.d(HackerDualityActivity.TAG, "Loaded " + gameScreen.getName());
	}
	
	public static void unloadScreen(IGameScreen gameScreen)
	{
		// unload runs even for an unregistered screen; only the map removal and the log message
		// depend on registration.
		gameScreen.unload();
		if(gameScreens.containsKey(gameScreen.getName()))
		{
			gameScreens.remove(gameScreen.getName());
			Log.d(HackerDualityActivity.TAG, "Unloaded " + gameScreen.getName());
		}
		else
		{
			Log.w(HackerDualityActivity.TAG, "Scene not registered " + gameScreen.getName());
		}
	}

	/*
	 * Switch to a different scene.
	 */
	public static void setScene(IGameScreen screen)
	{
		// The name is recorded before the engine switches, so getCurrentSceneName reports the
		// requested screen.
		currentSceneName = screen.getName();
		core.getEngine().setScene(screen.getScene());
	}
	
	/*
	 * Switch to a different scene specifying the mode.
	 */
	public static void setScene(IGameScreen screen, int mode)
	{
		// The engine is fetched here only to log its hash at warn level. The mode goes to
		// getScene(mode), which chooses the scene to show.
		Engine e = core.getEngine();
		Log.w(HackerDualityActivity.TAG, "SceneManager: " + Integer.toString(e.hashCode()));
		currentSceneName = screen.getName();
		core.getEngine().setScene(screen.getScene(mode));
	}

	/*
	 * Dynamic loading of a texture.
	 */
	public static void loadTexture(Texture texture)
	{
		core.getEngine().getTextureManager().loadTexture(texture);
	}

	/*
	 * Dynamic loading of a font.
	 */
	public static void loadFont(Font font)
	{
		core.getEngine().getFontManager().loadFont(font);
	}

	/*
	 * Get engine.
	 */
	public static Engine getEngine()
	{
		return core.getEngine();
	}

	public static String getResource(int id)
	{
		// Returns null when the id has no string resource, so callers must handle null.
		String result = null;
		try
		{
			result = core.getResources().getString(id);
		}
		catch(Resources.NotFoundException e)
		{
			Log.w(HackerDualityActivity.TAG, "Cannot find resource for identifier " + id);
		}
		return result;
	}

	public static void playSound(String name)
	{
		// Only names added by loadSound play; any other name logs a warning and plays nothing.
		if(sounds.containsKey(name))
		{
			Sound s = sounds.get(name);
			s.play();
		}
		else
		{
			Log.w(HackerDualityActivity.TAG, "Sound resource " + name + " not found");
		}
	}
	
	/*
	 * Accessors for the fonts used in the game.
	 */
	public static Font getServersFont()
	{
		return serversFont;
	}
	
	public static Font getTextFont()
	{
		return textFont;
	}
	
	private static void initFonts()
	{
		// Servers font
		final BitmapTextureAtlas gameFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		// Each font gets its own 256x256 atlas, which is loaded before the font is created and
		// registered with the font manager.
		loadTexture(gameFontTexture);
		serversFont = FontFactory.createFromAsset(gameFontTexture, core, "TT0590M_.TTF", Constants.SERVER_FONT_SIZE, true, ColorUtils.RGBToColor(1, 1, 1));
		loadFont(serversFont);

		// Text font
		final BitmapTextureAtlas bottomFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
		loadTexture(bottomFontTexture);
		textFont = FontFactory.createFromAsset(bottomFontTexture, core, "TT0590M_.TTF", Constants.GAME_FONT_SIZE, true, ColorUtils.RGBToColor(1, 1, 1));
		loadFont(textFont);
		
		// Preloading font letters.
		serversFont.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVXYZ1234567890|%:\n ".toCharArray());
		// Both fonts render these characters ahead of time, so they are already in the atlas when
		// text first uses them.
		textFont.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVXYZ1234567890|%:\n ".toCharArray());
	}
	
	
	/*
	 * Toogle the reproduction of music.
	 */
	public static void toggleMusic(boolean play)
	{
		// With a null player, before loadMusic or after unloadMusic, both branches do nothing.
		if(play)
		{
			if(mediaPlayer != null)
			{
				mediaPlayer.start();
			}
		}
		else
		{
			if(mediaPlayer != null)
			{
				mediaPlayer.pause();
			}
		}
	}
	
	/*
	 * Load background music.
	 */
	private static void loadMusic()
	{
		try
		{
			/* Play background music using media player. */
			mediaPlayer = new MediaPlayer();
			// The asset lives inside the package file, so its start offset and length are passed
			// along with the descriptor. openFd needs the asset stored uncompressed. The player
			// keeps its own copy of the descriptor, so this one is closed once it is set.
			try(AssetFileDescriptor assetFileDescriptor = core.getAssets().openFd("mfx/music.ogg"))
			{
				mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
			}
			// Preparation is asynchronous; playback begins only in the prepared callback below,
			// which also turns on looping.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// play automatically
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					// Any code other than MEDIA_ERROR_UNKNOWN is labelled MEDIA_ERROR_SERVER_DIED.
					// Returning true marks the error as handled, so the player does not go on to
					// call a completion listener.
					Log.w(HackerDualityActivity.TAG, "what: " + (what == MediaPlayer.MEDIA_ERROR_UNKNOWN ? "MEDIA_ERROR_UNKNOWN" : "MEDIA_ERROR_SERVER_DIED") + " extra: " + extra);
					return true;
				}
			});
		}
		catch(IOException exception)
		{
			// An IOException from opening or setting the source is only logged, and mediaPlayer
			// stays assigned without prepared data.
			Debug.e(exception);
		}
	}
	
	private static void unloadMusic()
	{
		try
		{
			if(mediaPlayer != null)
			{
				mediaPlayer.release();
				// Cleared after release so later toggleMusic calls become no-ops.
				mediaPlayer = null;
			}
		}
		catch(IllegalStateException e)
		{
			Log.w(HackerDualityActivity.TAG, "IllegalStateException caught " + e.getMessage() + " when unloading music");
		}
	}

	private static void loadSounds()
	{
		try
		{
			// All loads share one try, so an IOException stops the remaining loads, while sounds
			// already loaded stay in the map.
			loadSound("voice-accepted.wav");
			loadSound("voice-all-systems-operational.wav");
			loadSound("voice-please-confirm.wav");
			loadSound("sfx-tick-hi.wav");
			loadSound("sfx-tick-low.wav");
			loadSound("sfx-attack.wav");
			loadSound("voice-gameover.wav");
		}
		catch(IOException e)
		{
			Debug.e(e);
		}
	}

	private static void loadSound(String resourceName) throws IOException
	{
		// Created through the engine's sound manager, so the engine must already exist when init
		// runs.
		Sound sound = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), getContext(), resourceName);
		sounds.put(resourceName, sound);
	}

	/*
	 * Cleanup all sounds.
	 */
	private static void unloadSounds()
	{
		// Each sound is released before the map is cleared; afterwards playSound logs a warning
		// for every name.
		Iterator<Sound> i = sounds.values().iterator();
		while(i.hasNext())
		{
			Sound sound = i.next();
			sound.release();
		}
		sounds.clear();
	}
}
