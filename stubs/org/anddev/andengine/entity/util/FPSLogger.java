package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

/**
 * Stand-in for the engine's frame rate logger: logs the frames a second about once a second.
 */
public class FPSLogger implements IUpdateHandler
{
	private int frames;
	private float seconds;

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		frames++;
		seconds += pSecondsElapsed;
		if(seconds >= 1)
		{
			Log.d(Debug.TAG, String.format("FPS: %.2f", frames / seconds));
			reset();
		}
	}

	@Override
	public void reset()
	{
		frames = 0;
		seconds = 0;
	}
}
