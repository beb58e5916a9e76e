package com.mivavel.hackerevolution;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

/**
 * Text placed inside a box of width x height whose top left corner is (boxX, boxY). The text is
 * aligned in the box by its horizontal and vertical alignment, and placed again on each setText.
 */
public class AlignedText extends ChangeableText
{
	/* Room for the longest server label, e.g. "B: 2 (V)". */
	private static final int MAX_CHARACTERS = 10;

	private final float boxX;
	private final float boxY;
	private final int boxWidth;
	private final int boxHeight;
	private final HorizontalAlign horizontalAlign;
	private final VerticalAlign verticalAlign;

	public AlignedText(float boxX, float boxY, Font font, String text, HorizontalAlign horizontalAlign, VerticalAlign verticalAlign, int boxWidth, int boxHeight)
	{
		super(boxX, boxY, font, text, Math.max(MAX_CHARACTERS, text.length()));
		this.boxX = boxX;
		this.boxY = boxY;
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		align();
	}

	@Override
	public void setText(String text)
	{
		super.setText(text);
		// The base constructor sets the first text before the box is known.
		if(horizontalAlign != null)
		{
			align();
		}
	}

	private void align()
	{
		float x = boxX;
		float y = boxY;

		if(horizontalAlign == HorizontalAlign.CENTER)
		{
			x += (boxWidth - getWidth()) / 2;
		}
		else if(horizontalAlign == HorizontalAlign.RIGHT)
		{
			x += boxWidth - getWidth();
		}

		if(verticalAlign == VerticalAlign.CENTER)
		{
			y += (boxHeight - getHeight()) / 2;
		}
		else if(verticalAlign == VerticalAlign.BOTTOM)
		{
			y += boxHeight - getHeight();
		}

		setPosition(x, y);
	}
}
