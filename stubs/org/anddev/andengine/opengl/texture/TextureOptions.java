package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture filtering options.
 */
public enum TextureOptions
{
	DEFAULT, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
