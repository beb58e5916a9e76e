package org.anddev.andengine.entity.text;

import android.util.Log;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.Debug;

/**
 * Stand-in for the engine's changeable text. As in the engine, it shows at most as many
 * characters as its first text has, unless a maximum is given; a longer text is cut.
 */
public class ChangeableText extends Entity
{
	private final Font font;
	private final int charactersMaximum;
	private String text;

	public ChangeableText(float pX, float pY, Font pFont, String pText)
	{
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum)
	{
		super(pX, pY);
		font = pFont;
		charactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String pText)
	{
		if(pText.length() > charactersMaximum)
		{
			Log.w(Debug.TAG, "Text cut to " + charactersMaximum + " characters: " + pText);
			pText = pText.substring(0, charactersMaximum);
		}
		text = pText;
	}

	/**
	 * The width of the longest line.
	 */
	public float getWidth()
	{
		float width = 0;
		for(String line : text.split("\n", -1))
		{
			width = Math.max(width, font.getStringWidth(line));
		}
		return width;
	}

	public float getHeight()
	{
		return text.split("\n", -1).length * font.getLineHeight();
	}
}
