/*
 * Base class for a rectangular touch target. The corners are fixed at construction,
 * shouldHandleTouch tests whether a touch falls inside them, and subclasses supply the response in
 * handleTouchEvent.
 */
package com.mivavel.hackerevolution;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class ClickableArea
{
	private float topX = 0.0F;
	private float topY = 0.0F;
	private float bottomX = 0.0F;
	private float bottomY = 0.0F;
	private String areaName = "";

	public ClickableArea(String name, float minX, float minY, float maxX, float maxY)
	{
		areaName = name;
		topX = minX;
		topY = minY;
		bottomX = maxX;
		bottomY = maxY;
	}

	public float getTopX()
	{
		return topX;
	}

	public float getTopY()
	{
		return topY;
	}

	public float getBottomX()
	{
		return bottomX;
	}

	public float getBottomY()
	{
		return bottomY;
	}

	public String getName()
	{
		return areaName;
	}

	public boolean shouldHandleTouch(TouchEvent event)
	{
		// Bounds are inclusive and assume the min values are not above the max values. With
		// corners (10,20) and (50,60), a touch at (50,60) returns true, while (51,60) returns
		// false.
		if(event.getX() >= topX
				&& event.getX() <= bottomX
				&& event.getY() >= topY
				&& event.getY() <= bottomY)
		{
			return true;
		}

		return false;
	}

	public abstract void handleTouchEvent(Scene scene, TouchEvent event);
}
