/*
 * Keeps reusable pools of AndEngine sprites for the digits 0 to 9 and for a red and a green player
 * thumb, along with the textures they draw from. All of this lives in static lists shared by the
 * whole app. init must run first: it loads one texture per image and seeds each pool with one
 * sprite. The get methods pop a pooled sprite or build a new one. The release methods hide a
 * sprite and push it onto the pool chosen by the Integer index kept in the sprite's user data.
 */
package com.mivavel.hackerevolution;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SpriteRepository {
	/**
	 * Index i holds the texture region for digit i, filled in order 0 to 9 by initDigitTextures.
	 */
	private static List<TextureRegion> digitTextures = new ArrayList<TextureRegion>();
	/**
	 * Indexed by RED_INDEX and GREEN_INDEX; coloredSprites below keeps one free list per colour on
	 * the same indices.
	 */
	private static List<TextureRegion> coloredTextures = new ArrayList<TextureRegion>();
	/**
	 * One free list per digit, indexed like digitTextures; a sprite in list i carries the Integer
	 * i as user data.
	 */
	private static List<List<Sprite>> digitsSprites = new ArrayList<List<Sprite>>();
	private static List<List<Sprite>> coloredSprites = new ArrayList<List<Sprite>>();
	
	public static final int RED_INDEX = 0;
	public static final int GREEN_INDEX = 1;
	
	
	/**
	 * Logs the free-list size of each digit and colour pool; it reads lists 0 to 9 and both colour
	 * lists directly, so it throws IndexOutOfBoundsException if init has not run.
	 */
	public static void printStats() {
		Log.i(HackerDualityActivity.TAG, "Printing digits cache");
		for(int i = 0; i <= 9; i++) {
			List<Sprite> digitList = digitsSprites.get(i);
			Log.i(HackerDualityActivity.TAG, "i: " + i + " count: " + digitList.size());
		}
		Log.i(HackerDualityActivity.TAG, "Printing color cache");
		Log.i(HackerDualityActivity.TAG, "green: " + SpriteRepository.coloredSprites.get(GREEN_INDEX).size());
		Log.i(HackerDualityActivity.TAG, "red: " + SpriteRepository.coloredSprites.get(RED_INDEX).size());
	}
	
	public static Sprite getColoredSprite(int colorIndex) {
		Sprite sprite;
		
		// Only the upper bound is checked: an index at or past the number of colour pools logs a
		// warning and returns null.
		if (colorIndex < coloredSprites.size()) {
			List<Sprite> spriteList = coloredSprites.get(colorIndex);
			
			if (!spriteList.isEmpty()) {
				// A pooled sprite was hidden when it was released, so the caller has to make it
				// visible again; a newly built sprite is not hidden here.
				sprite = spriteList.remove(0);
			} else {
				sprite = new Sprite(0f, 0f, coloredTextures.get(colorIndex));
				sprite.setUserData(new Integer(colorIndex));
			}
		} else {
			Log.w(HackerDualityActivity.TAG, "Invalid color index");
			sprite = null;
		}
		
		return sprite;
	}
	
	public static Sprite getSpriteForDigit(int digit) {
		Sprite sprite;
		
		// There is no range check here: a digit outside 0 to 9, or any digit before init, makes
		// List.get throw IndexOutOfBoundsException.
		List<Sprite> spriteList = digitsSprites.get(digit);
		
		if (!spriteList.isEmpty()) {
			sprite = spriteList.remove(0);
		} else {
			// Create a new sprite
			sprite = new Sprite(0f, 0f, digitTextures.get(digit));
			// The digit stored as user data is what releaseDigitSprite later uses to find the pool
			// to return the sprite to.
			sprite.setUserData(new Integer(digit));
		}
		
		return sprite;
	}
	
	public static void releaseDigitSprite(Sprite sprite) {
		Object obj = sprite.getUserData();
		
		// The Integer in user data is the only check, so a colour sprite passed here would land in
		// the digit pool of the same number; each sprite must go back through the release method
		// that matches the get method it came from.
		if ((obj instanceof Integer)) {
			int digit = ((Integer)obj).intValue();
			sprite.setVisible(false);
			List<Sprite> spriteList = digitsSprites.get(digit);
			spriteList.add(sprite);
		} else {
			Log.w(HackerDualityActivity.TAG, "Attempting to release a non-digit sprite");
		}
	}
	
	public static void releaseColorSprite(Sprite sprite) {
		Object obj = sprite.getUserData();
		
		if ((obj instanceof Integer)) {
			int colorIndex = ((Integer)obj).intValue();
			sprite.setVisible(false);
			List<Sprite> spriteList = coloredSprites.get(colorIndex);
			spriteList.add(sprite);
		} else {
			Log.w(HackerDualityActivity.TAG, "Attempting to release a non-color sprite");
		}
	}
	
	public static void init() {
		// Each half runs only while its pool list is still empty, so repeated calls do not reload
		// textures or add more pools.
		if (digitsSprites.isEmpty()) {
			initDigitTextures();
		}
		
		if (coloredSprites.isEmpty()) {
			initColoredTextures();
		}
	}
	
	private static void initColoredTextures() {
		BitmapTextureAtlas mBitmapTextureAtlas;
		TextureRegion mTextureRegion;

		mBitmapTextureAtlas = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, SceneManager.getContext(), "player/thumb-red.png", 0, 0);
		SceneManager.loadTexture(mBitmapTextureAtlas);
		
		// List.add(index, value) needs an index no greater than the size, so red (0) must be added
		// before green (1) for the lists to line up with the index constants.
		coloredTextures.add(RED_INDEX, mTextureRegion);
		
		Sprite sprite = new Sprite(0f, 0f, mTextureRegion);
		sprite.setUserData(new Integer(RED_INDEX));
		List<Sprite> sprites = new ArrayList<Sprite>();
		sprites.add(sprite);
		coloredSprites.add(RED_INDEX, sprites);

		mBitmapTextureAtlas = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, SceneManager.getContext(), "player/thumb-green.png", 0, 0);
		coloredTextures.add(GREEN_INDEX, mTextureRegion);
		
		SceneManager.loadTexture(mBitmapTextureAtlas);
		
		sprite = new Sprite(0f, 0f, mTextureRegion);
		sprite.setUserData(new Integer(GREEN_INDEX));
		sprites = new ArrayList<Sprite>();
		sprites.add(sprite);
		coloredSprites.add(GREEN_INDEX, sprites);
	}
	
	private static void initDigitTextures() {
		BitmapTextureAtlas mBitmapTextureAtlas;
		TextureRegion mTextureRegion;

		// Builds one 32 by 64 atlas per digit from the asset digits/digit-i.png, so digit i's
		// texture and its seed sprite both end up at index i.
		for (int i = 0; i <= 9; i++) {
			mBitmapTextureAtlas = new BitmapTextureAtlas(32, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, SceneManager.getContext(), "digits/digit-" + i + ".png", 0, 0);
			
			digitTextures.add(mTextureRegion);
			Sprite sprite = new Sprite(0f, 0f, mTextureRegion);
			sprite.setUserData(new Integer(i));
			List<Sprite> sprites = new ArrayList<Sprite>();
			sprites.add(sprite);
			digitsSprites.add(sprites);
			// The seed sprite starts hidden, matching the state of sprites returned to the pool.
			sprite.setVisible(false);
			SceneManager.loadTexture(mBitmapTextureAtlas);
		}
	}
}
