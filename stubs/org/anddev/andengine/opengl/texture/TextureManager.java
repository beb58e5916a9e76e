package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's texture manager: keeps the textures loaded into it.
 */
public class TextureManager
{
	private final List<Texture> texturesLoaded = new ArrayList<Texture>();

	public void loadTexture(Texture pTexture)
	{
		if(!texturesLoaded.contains(pTexture))
		{
			texturesLoaded.add(pTexture);
		}
	}
}
