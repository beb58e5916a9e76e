package org.anddev.andengine.input.touch;

/**
 * Stand-in for the engine's touch event: the action and the point in camera coordinates.
 */
public class TouchEvent
{
	private final int action;
	private final float x;
	private final float y;

	public TouchEvent(int pAction, float pX, float pY)
	{
		action = pAction;
		x = pX;
		y = pY;
	}

	public int getAction()
	{
		return action;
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
