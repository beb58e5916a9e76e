package org.anddev.andengine.opengl.texture.region;

/**
 * Stand-in for the engine's tiled region: a grid of equal tiles, and the index of the one shown.
 */
public class TiledTextureRegion extends TextureRegion
{
	private final int tileColumns;
	private final int tileRows;
	private int currentTileIndex;

	public TiledTextureRegion(int pWidth, int pHeight, int pTileColumns, int pTileRows)
	{
		super(pWidth, pHeight);
		tileColumns = pTileColumns;
		tileRows = pTileRows;
	}

	public int getCurrentTileIndex()
	{
		return currentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex)
	{
		currentTileIndex = pTileIndex;
	}

	public void setCurrentTileIndex(int pTileColumn, int pTileRow)
	{
		setCurrentTileIndex(pTileRow * tileColumns + pTileColumn);
	}

	public TiledTextureRegion deepCopy()
	{
		TiledTextureRegion copy = new TiledTextureRegion(getWidth(), getHeight(), tileColumns, tileRows);
		copy.currentTileIndex = currentTileIndex;
		return copy;
	}
}
