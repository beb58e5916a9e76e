package com.mivavel.hackerevolution;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * This class represents a sprite to be presented in a graphic mode 
 * to the user of the score.
 */
public class ScoreSprite extends TiledSprite
{
	/*
	 * The digit sprites of the displayed score,
	 * keyed by digit position.
	 */
	private HashMap<Integer,Sprite> digitSprites = new HashMap<Integer,Sprite>();
	
	/**
	 * Constructor for ScoreSprite.
	 */
	public ScoreSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion region)
	{
		super(pX, pY, pTileWidth, pTileHeight, region);
	}
	
	/**
	 * Removes a digit from the score sprite.
	 */
	public void removeDigit(int index)
	{
		// An absent index is ignored. A present digit goes back to SpriteRepository and is
		// detached from this sprite.
		if(digitSprites.containsKey(index))
		{
			Sprite s = digitSprites.get(index);
			SpriteRepository.releaseDigitSprite(s);
			this.detachChild(s);
			digitSprites.remove(index);
		}
	}
	
	/**
	 * Sets the value of the score sprite at the provided digit index.
	 */
	public void setDigit(int index, int digitValue)
	{
		// Swaps the sprite only when the value changes. Expects each digit's user data to be an
		// Integer.
		if(digitSprites.containsKey(index))
		{
			Sprite s = digitSprites.get(index);
			Integer existingValue = (Integer) s.getUserData();
			if(existingValue.intValue() != digitValue)
			{
				SpriteRepository.releaseDigitSprite(s);
				this.detachChild(s);
				digitSprites.remove(index);
				addScoreDigit(index,digitValue);
			}
		}
		else
		{
			addScoreDigit(index,digitValue);
		}
	}
	
	/**
	 * Adds a digit to the ScoreSprite
	 */
	private void addScoreDigit(int index, int digitValue)
	{
		// Negative indexes are ignored. Digits sit 17 px apart, e.g. index 3 at x = 51.
		if(index >= 0)
		{
			Sprite sprite = SpriteRepository.getSpriteForDigit(digitValue);
			sprite.setPosition(index * 17, 0);
			this.attachChild(sprite);
			sprite.setVisible(true);
			digitSprites.put(index,sprite);
		}
	}
}
