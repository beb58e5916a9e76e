package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the engine's texture. Nothing is sent to a GPU, so it holds nothing.
 */
public abstract class Texture
{
}
