package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;

/**
 * Stand-in for the engine's rectangular shapes: an entity with a width and a height.
 */
public abstract class RectangularShape extends Entity
{
	private final float width;
	private final float height;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight)
	{
		super(pX, pY);
		width = pWidth;
		height = pHeight;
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
