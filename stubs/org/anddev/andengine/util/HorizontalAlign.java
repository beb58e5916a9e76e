package org.anddev.andengine.util;

/**
 * Stand-in for the engine's horizontal alignment.
 */
public enum HorizontalAlign
{
	LEFT, CENTER, RIGHT
}
