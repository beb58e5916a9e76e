package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the engine's scene: the root of a scene tree, with its background, its update
 * handlers, the runnables posted to its next update, and the listener for touches on it.
 */
public class Scene extends Entity
{
	public interface IOnSceneTouchListener
	{
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> runnables = new ArrayList<Runnable>();
	private IOnSceneTouchListener onSceneTouchListener;
	private SpriteBackground background;
	private boolean backgroundEnabled;

	public Scene()
	{
		super(0, 0);
	}

	/**
	 * First the runnables posted before this update, in order, then the update handlers.
	 */
	public void onUpdate(float pSecondsElapsed)
	{
		List<Runnable> posted = new ArrayList<Runnable>(runnables);
		runnables.clear();
		for(Runnable runnable : posted)
		{
			runnable.run();
		}
		for(IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers))
		{
			updateHandler.onUpdate(pSecondsElapsed);
		}
	}

	public void postRunnable(Runnable pRunnable)
	{
		runnables.add(pRunnable);
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		updateHandlers.add(pUpdateHandler);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener)
	{
		onSceneTouchListener = pOnSceneTouchListener;
	}

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public void setBackground(SpriteBackground pBackground)
	{
		background = pBackground;
	}

	public void setBackgroundEnabled(boolean pBackgroundEnabled)
	{
		backgroundEnabled = pBackgroundEnabled;
	}
}
