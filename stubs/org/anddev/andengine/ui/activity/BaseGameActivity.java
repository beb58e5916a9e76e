package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Stand-in for the engine's game activity. On create it takes the engine from onLoadEngine and
 * shows a plain View in place of the render surface, whose touches go to the engine. The first
 * resume loads the game (resources, scene, completion); each resume starts the engine and each
 * pause stops it. Destroy ends the updates and unloads the resources.
 */
public abstract class BaseGameActivity extends Activity
{
	private Engine engine;
	private boolean gameLoaded;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public void onUnloadResources()
	{
	}

	public Engine getEngine()
	{
		return engine;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		engine = onLoadEngine();
		View surface = new View(this);
		surface.setOnTouchListener(engine);
		setContentView(surface);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(!gameLoaded)
		{
			onLoadResources();
			engine.setScene(onLoadScene());
			onLoadComplete();
			gameLoaded = true;
		}
		engine.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		engine.stop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		engine.interruptUpdateThread();
		onUnloadResources();
	}
}
