package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the engine's tiled sprite: shows one tile of its region, whose index the region
 * keeps.
 */
public class TiledSprite extends Sprite
{
	public TiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion()
	{
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex()
	{
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(int pTileIndex)
	{
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void setCurrentTileIndex(int pTileColumn, int pTileRow)
	{
		getTextureRegion().setCurrentTileIndex(pTileColumn, pTileRow);
	}
}
