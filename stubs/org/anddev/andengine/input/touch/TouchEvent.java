package org.anddev.andengine.input.touch;

/**
 * Stand-in for the engine's touch event: the point touched, in camera coordinates.
 */
public class TouchEvent
{
	private final float x;
	private final float y;

	public TouchEvent(float pX, float pY)
	{
		x = pX;
		y = pY;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
