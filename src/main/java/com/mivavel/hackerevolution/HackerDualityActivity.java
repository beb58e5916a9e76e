package com.mivavel.hackerevolution;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mivavel.hackerevolution.screens.GameOverScreen;
import com.mivavel.hackerevolution.screens.GameScreen;
import com.mivavel.hackerevolution.screens.InstructionsScreen;
import com.mivavel.hackerevolution.screens.MenuScreen;
import com.mivavel.hackerevolution.util.PersistenceUtils;
import com.millennialmedia.android.BasicMMAdListener;
import com.millennialmedia.android.MMAdView;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Entry activity. It builds the engine, loads the screens through SceneManager and routes the Back
 * and End Call keys.
 */
public class HackerDualityActivity extends BaseGameActivity
{
	/* Show 800 pixels on screen instead of 480 pixels */
	private static final int CAMERA_WIDTH = 800;

	/* Show 480 pixels on screen. */
	private static final int CAMERA_HEIGHT = 480;

	/* APPLICATION CONSTANTS */
	public static String TAG = "Hacker Evolution Mobile";

	/* Camera showing the scene. */
	private Camera camera;

	/* Our primary screen component. */
	private MenuScreen menuScreen;

	/* Our handler to the game state. */
	private GameScreen gameScreen;
	
	private GameOverScreen gameOverScreen;

	
	/*************** LIFECYCLE METHODS *********************/
	
	/*
	 * Activity creation: requests a full screen interstitial ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		String MYAPID = "YOUR_APP_ID";
		
		/* Enable the ad sensor. */
		boolean useSensor = true;
		
		/* No additional metadata is sent with the ad request. */
		HashMap<String,String> mmdata = null;

		/*
		 * The ad type MMFullScreenAdLaunch tells the SDK to launch the full
		 * screen interstitial ad.
		 */
		MMAdView adView = new MMAdView(this,
				MYAPID,
				"MMFullScreenAdLaunch",
				useSensor,
				mmdata);
		
		/*
		 * Caches the full screen ad; it is displayed once caching completes.
		 */
		adView.fetch();
		// The ad is displayed only if caching succeeds; a failure is only logged.
		adView.setListener(new BasicMMAdListener(){
			@Override
			public void MMAdCachingCompleted(MMAdView mmAdView, boolean success) 
			{
				/*
				 * Uses 'success' to determine if the ad was able
				 * to be retrieved.
				 */
				if (success){
					mmAdView.display();
					Log.i(TAG, "Add was displayed successfully");
				}
				else
				{
					Log.i(TAG, "No success");
				}
			    
			}
		});
	}

	/*
	 * Android lifecycle onStart method.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Music resumes and pauses with the activity; toggleMusic does nothing while no player
		// exists.
		SceneManager.toggleMusic(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		SceneManager.toggleMusic(false);

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/***** ANDENGINE LIFECYCLE METHODS ***************/
	/*
	 * onLoadEngine is the main engine entry point. Allows for initialising engine options. 
	 */
	@Override
	public Engine onLoadEngine()
	{
		Log.i(TAG, "On loadEngine called");

		/* Camera showing the scene. */
		this.camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		/* Define engine options. */
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.camera);
		// Sound and music must be enabled before the Engine is built, because SceneManager.init
		// creates sounds from its sound manager.
		engineOptions.setNeedsSound(true);
		engineOptions.setNeedsMusic(true);

		/* FPS logging. */
		final Engine engine = new Engine(engineOptions);
		engine.registerUpdateHandler(new FPSLogger());

		return engine;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "Activity result: request code " + requestCode + " result: " + resultCode);
	}

	@Override
	public void onLoadResources()
	{
		Log.d(TAG, "onLoadResources");
		/* Init SceneManager with this. */
		SceneManager.init(this);

		menuScreen = new MenuScreen(this);
		gameScreen = new GameScreen();
		// SceneManager.init has already created the fonts, sounds and music. The game screen is
		// registered before the menu, and the two hold references to each other.
		SceneManager.loadScreen(gameScreen);
		menuScreen.setGameLogicScreen(gameScreen);
		gameScreen.setMenuScreen(menuScreen);
		
		/* Instructions screen */
		InstructionsScreen instructionsScreen = new InstructionsScreen();
		instructionsScreen.setMenuScreen(menuScreen);
		menuScreen.setInstructionsScreen(instructionsScreen);
		
		SceneManager.loadScreen(menuScreen);
	}

	@Override
	public Scene onLoadScene()
	{
		/* Upon load of the entire application we start with the menu. */
	    return menuScreen.getScene();
	}

	@Override
	public void onLoadComplete()
	{
		// The sound was loaded in SceneManager.init; an unknown name is only logged.
		SceneManager.playSound("voice-accepted.wav");
		
		// The game-over screen is created here, after loading completes, and is never registered
		// through SceneManager.loadScreen.
		gameOverScreen = new GameOverScreen();
		gameScreen.setGameOverScreen(gameOverScreen);
		gameOverScreen.setMenuScreen(menuScreen);
		
	}

	@Override
	public void onUnloadResources()
	{
		super.onUnloadResources();
		SceneManager.unloadResources();
	}
	
	/*
	 * Override handler for key events
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		/* Determine if back or end call is pressed */
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_ENDCALL)
		{
			// The first scene comes from onLoadScene, not setScene, so the name stays null until
			// the first switch; this is treated as the menu.
			String sceneName = SceneManager.getCurrentSceneName();
			/* Exit game */
			if (sceneName == null)
			{
				finishGame();
				return true;
			}
			else if(sceneName.equals(MenuScreen.SCENE_NAME))
			{
				finishGame();
				return true;
			}
			else if(sceneName.equals(GameScreen.SCENE_NAME))
			{
				/* Persist game state if Back is pressed while in a game */
				PersistenceUtils.persistData(SceneManager.getContext(), gameScreen.getGameData());
				// Game data is saved before returning to the menu, so Continue can restore it.
				SceneManager.setScene(menuScreen);
				return true;
			}
			else if(sceneName.equals(InstructionsScreen.SCENE_NAME))
			{
				SceneManager.setScene(menuScreen);
				return true;
			}
		}
		
		// Other keys, and scenes not matched above, get the default activity handling.
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Cleanly finish game session.
	 */
	private void finishGame()
	{
		Log.i(TAG, "Finishing game.");
		// The update thread and engine are stopped first, then System.exit ends the whole process.
		this.getEngine().interruptUpdateThread();
		this.getEngine().stop();
		System.exit(0);
	}

}
