package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the engine's tiled sprite: shows one tile of its region, whose index the region
 * keeps.
 */
public class TiledSprite extends Sprite
{
	private final TiledTextureRegion tiledTextureRegion;

	public TiledSprite(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTiledTextureRegion)
	{
		super(pX, pY, pTileWidth, pTileHeight);
		tiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex()
	{
		return tiledTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(int pTileIndex)
	{
		tiledTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	public void setCurrentTileIndex(int pTileColumn, int pTileRow)
	{
		tiledTextureRegion.setCurrentTileIndex(pTileColumn, pTileRow);
	}
}
