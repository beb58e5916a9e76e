package org.anddev.andengine.util;

/**
 * Stand-in for the engine's vertical alignment.
 */
public enum VerticalAlign
{
	TOP, CENTER, BOTTOM
}
