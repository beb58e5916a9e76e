package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for the engine's font: a typeface at a size and colour on a texture. Letters are
 * measured, not drawn; prepared letters keep their widths.
 */
public class Font
{
	private final Texture texture;
	private final Paint paint = new Paint();
	private final Map<Character, Float> letterWidths = new HashMap<Character, Float>();

	public Font(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor)
	{
		texture = pTexture;
		paint.setTypeface(pTypeface);
		paint.setTextSize(pSize);
		paint.setAntiAlias(pAntiAlias);
		paint.setColor(pColor);
	}

	public void prepareLetters(char... pCharacters)
	{
		for(char character : pCharacters)
		{
			getLetterWidth(character);
		}
	}

	public float getLetterWidth(char pCharacter)
	{
		Float width = letterWidths.get(pCharacter);
		if(width == null)
		{
			width = paint.measureText(String.valueOf(pCharacter));
			letterWidths.put(pCharacter, width);
		}
		return width;
	}

	public float getStringWidth(String pText)
	{
		float width = 0;
		for(int i = 0; i < pText.length(); i++)
		{
			width += getLetterWidth(pText.charAt(i));
		}
		return width;
	}

	public float getLineHeight()
	{
		return paint.getFontSpacing();
	}
}
