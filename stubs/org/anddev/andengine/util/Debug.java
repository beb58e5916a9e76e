package org.anddev.andengine.util;

import android.util.Log;

/**
 * Stand-in for the engine's debug log.
 */
public class Debug
{
	public static final String TAG = "AndEngine";

	public static void e(Throwable pThrowable)
	{
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
