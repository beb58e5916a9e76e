package org.anddev.andengine.util;

import android.graphics.Color;

/**
 * Stand-in for the engine's colour helper.
 */
public class ColorUtils
{
	/**
	 * Components from 0 to 1 to an opaque ARGB colour.
	 */
	public static int RGBToColor(float pRed, float pGreen, float pBlue)
	{
		return Color.rgb(Math.round(pRed * 255), Math.round(pGreen * 255), Math.round(pBlue * 255));
	}
}
