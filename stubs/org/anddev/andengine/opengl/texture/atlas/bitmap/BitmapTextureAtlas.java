package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for the engine's bitmap atlas: a texture that regions read from assets are placed on.
 * Its size and options only matter when drawn.
 */
public class BitmapTextureAtlas extends Texture
{
	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions)
	{
	}
}
