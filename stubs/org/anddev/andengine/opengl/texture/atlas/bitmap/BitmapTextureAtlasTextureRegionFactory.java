package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the engine's region factory: a region takes the size of the image asset below the
 * base path; a missing or unreadable asset fails here.
 */
public class BitmapTextureAtlasTextureRegionFactory
{
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath)
	{
		assetBasePath = pAssetBasePath;
	}

	/**
	 * The atlas and position are ignored here; the engine adds the image to the atlas at that
	 * position.
	 */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY)
	{
		BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		return new TextureRegion(bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pTileColumns, int pTileRows)
	{
		BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
		return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options readBounds(Context pContext, String pAssetPath)
	{
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try(InputStream in = pContext.getAssets().open(assetBasePath + pAssetPath))
		{
			BitmapFactory.decodeStream(in, null, bounds);
		}
		catch(IOException e)
		{
			// The engine only logs a failed read; this stub throws.
			throw new IllegalArgumentException("Failed loading asset " + assetBasePath + pAssetPath, e);
		}
		if(bounds.outWidth <= 0 || bounds.outHeight <= 0)
		{
			throw new IllegalArgumentException("Not an image: " + assetBasePath + pAssetPath);
		}
		return bounds;
	}
}
