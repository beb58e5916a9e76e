package org.anddev.andengine.opengl.texture.region;

/**
 * Stand-in for the engine's texture region: the size of an image read from the assets. Its place
 * on the texture only matters when drawn.
 */
public class TextureRegion
{
	private final int width;
	private final int height;

	public TextureRegion(int pWidth, int pHeight)
	{
		width = pWidth;
		height = pHeight;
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
