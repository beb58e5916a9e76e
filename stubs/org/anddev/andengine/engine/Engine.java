package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for the engine: keeps the current scene, runs a frame about every 16 ms on the main
 * looper while started (its own update handlers, then the scene's update) and hands touches on the
 * surface to the scene in camera coordinates. It draws nothing.
 */
public class Engine implements View.OnTouchListener
{
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions engineOptions;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final SoundManager soundManager;
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Scene scene;
	private boolean running;
	private boolean updateThreadInterrupted;
	private long lastFrameTime;

	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			onUpdate((now - lastFrameTime) / 1000f);
			lastFrameTime = now;
			if(running)
			{
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions)
	{
		engineOptions = pEngineOptions;
		soundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public void start()
	{
		if(!running && !updateThreadInterrupted)
		{
			running = true;
			lastFrameTime = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	public void stop()
	{
		running = false;
		handler.removeCallbacks(frame);
	}

	/**
	 * Ends the updates for good: a later start runs no frames.
	 */
	public void interruptUpdateThread()
	{
		updateThreadInterrupted = true;
		stop();
	}

	private void onUpdate(float pSecondsElapsed)
	{
		for(IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers))
		{
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if(scene != null)
		{
			scene.onUpdate(pSecondsElapsed);
		}
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		updateHandlers.add(pUpdateHandler);
	}

	public Scene getScene()
	{
		return scene;
	}

	public void setScene(Scene pScene)
	{
		scene = pScene;
	}

	public TextureManager getTextureManager()
	{
		return textureManager;
	}

	public FontManager getFontManager()
	{
		return fontManager;
	}

	public SoundManager getSoundManager()
	{
		if(soundManager == null)
		{
			throw new IllegalStateException("Sound is not enabled in the EngineOptions");
		}
		return soundManager;
	}

	/**
	 * A touch on the surface goes to the current scene in camera coordinates; the surface keeps the
	 * gesture only when the scene's listener says so.
	 */
	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent)
	{
		if(scene == null || pView.getWidth() == 0 || pView.getHeight() == 0)
		{
			return false;
		}
		Camera camera = engineOptions.getCamera();
		float x = camera.getX() + pMotionEvent.getX() * camera.getWidth() / pView.getWidth();
		float y = camera.getY() + pMotionEvent.getY() * camera.getHeight() / pView.getHeight();
		return scene.onSceneTouchEvent(new TouchEvent(x, y));
	}
}
