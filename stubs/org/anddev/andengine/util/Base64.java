package org.anddev.andengine.util;

/**
 * Stand-in for the engine's Base64 helper: hands on to android.util.Base64.
 */
public class Base64
{
	public static final int DEFAULT = android.util.Base64.DEFAULT;

	public static String encodeToString(byte[] pInput, int pFlags)
	{
		return android.util.Base64.encodeToString(pInput, pFlags);
	}
}
