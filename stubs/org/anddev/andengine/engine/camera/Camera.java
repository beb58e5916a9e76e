package org.anddev.andengine.engine.camera;

/**
 * Stand-in for the engine's camera: the rectangle of the scene that fills the surface.
 */
public class Camera
{
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public Camera(float pX, float pY, float pWidth, float pHeight)
	{
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}
}
