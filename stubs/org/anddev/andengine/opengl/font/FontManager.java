package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's font manager: keeps the fonts loaded into it.
 */
public class FontManager
{
	private final List<Font> fontsLoaded = new ArrayList<Font>();

	public void loadFont(Font pFont)
	{
		if(!fontsLoaded.contains(pFont))
		{
			fontsLoaded.add(pFont);
		}
	}
}
