package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's font: a typeface at a size and colour. Text is measured, not drawn,
 * so no texture is filled.
 */
public class Font
{
	private final Paint paint = new Paint();

	public Font(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor)
	{
		paint.setTypeface(pTypeface);
		paint.setTextSize(pSize);
		paint.setAntiAlias(pAntiAlias);
		paint.setColor(pColor);
	}

	/**
	 * The engine renders these letters into the font's texture; here there is nothing to render.
	 */
	public void prepareLetters(char... pCharacters)
	{
	}

	public float getStringWidth(String pText)
	{
		return paint.measureText(pText);
	}

	public float getLineHeight()
	{
		return paint.getFontSpacing();
	}
}
