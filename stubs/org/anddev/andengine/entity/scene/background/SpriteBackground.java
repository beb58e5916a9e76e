package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Stand-in for the engine's sprite background: the sprite shown behind a scene.
 */
public class SpriteBackground
{
	private final Sprite sprite;

	public SpriteBackground(Sprite pSprite)
	{
		sprite = pSprite;
	}
}
