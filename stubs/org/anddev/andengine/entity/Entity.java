package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's entity: keeps position, visibility, colour, alpha, z-index, user data
 * and children. Nothing is drawn.
 */
public class Entity implements IEntity
{
	private final List<IEntity> children = new ArrayList<IEntity>();
	private float x;
	private float y;
	private boolean visible = true;
	private float red = 1;
	private float green = 1;
	private float blue = 1;
	private float alpha = 1;
	private int zIndex;
	private Object userData;

	public Entity(float pX, float pY)
	{
		x = pX;
		y = pY;
	}

	@Override
	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public void setPosition(float pX, float pY)
	{
		x = pX;
		y = pY;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean pVisible)
	{
		visible = pVisible;
	}

	public float getGreen()
	{
		return green;
	}

	public void setColor(float pRed, float pGreen, float pBlue)
	{
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	public void setAlpha(float pAlpha)
	{
		alpha = pAlpha;
	}

	public void setZIndex(int pZIndex)
	{
		zIndex = pZIndex;
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object pUserData)
	{
		userData = pUserData;
	}

	public int getChildCount()
	{
		return children.size();
	}

	public IEntity getChild(int pIndex)
	{
		return children.get(pIndex);
	}

	public void attachChild(IEntity pEntity)
	{
		children.add(pEntity);
	}

	public boolean detachChild(IEntity pEntity)
	{
		return children.remove(pEntity);
	}

	public void detachChildren()
	{
		children.clear();
	}

	/**
	 * Back to visible, white and opaque.
	 */
	public void reset()
	{
		// Position and children stay as they are in this stub, unlike the engine, whose reset also
		// returns the entity to its first position and resets its children.
		visible = true;
		setColor(1, 1, 1);
		alpha = 1;
	}
}
