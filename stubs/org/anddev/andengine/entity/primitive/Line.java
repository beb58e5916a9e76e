package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.Entity;

/**
 * Stand-in for the engine's line: from (x, y) to (x2, y2). Its width only matters when drawn.
 */
public class Line extends Entity
{
	private float x2;
	private float y2;

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth)
	{
		super(pX1, pY1);
		x2 = pX2;
		y2 = pY2;
	}

	public float getX2()
	{
		return x2;
	}

	public float getY2()
	{
		return y2;
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2)
	{
		setPosition(pX1, pY1);
		x2 = pX2;
		y2 = pY2;
	}
}
