package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's texture region: an image from the assets placed on a texture.
 */
public class TextureRegion
{
	private final Texture texture;
	private final String assetPath;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public TextureRegion(Texture pTexture, String pAssetPath, int pX, int pY, int pWidth, int pHeight)
	{
		texture = pTexture;
		assetPath = pAssetPath;
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public Texture getTexture()
	{
		return texture;
	}

	public String getAssetPath()
	{
		return assetPath;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
