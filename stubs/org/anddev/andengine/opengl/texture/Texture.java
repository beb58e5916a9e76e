package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture: its size and options. Nothing is sent to a GPU.
 */
public abstract class Texture
{
	private final int width;
	private final int height;
	private final TextureOptions textureOptions;

	protected Texture(int pWidth, int pHeight, TextureOptions pTextureOptions)
	{
		width = pWidth;
		height = pHeight;
		textureOptions = pTextureOptions;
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
