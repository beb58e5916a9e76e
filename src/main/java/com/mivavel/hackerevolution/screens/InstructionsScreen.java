/*
 * Shows the instructions image as a full-screen background and returns to the menu screen on any
 * touch. getScene builds the scene on first use, loading the background atlas and attaching the
 * touch listener, and returns the same scene afterwards. load and unload are empty, so nothing is
 * released. setMenuScreen must be called before the scene is touched, because the listener reads
 * the field when the touch arrives.
 */
package com.mivavel.hackerevolution.screens;

import com.mivavel.hackerevolution.SceneManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Represents the Game's Instructions Screen
 */
public class InstructionsScreen implements IGameScreen {

	public static final String SCENE_NAME = "Instructions";

	
	/**
	 * All instances share this field, and each addBackgroundImage call overwrites it.
	 */
	private static TextureRegion bgTexture = null;
	private Scene scene;
	private MenuScreen menuScreen;

	public MenuScreen getMenuScreen() {
		return menuScreen;
	}

	public void setMenuScreen(MenuScreen menuScreen) {
		this.menuScreen = menuScreen;
	}



	public Scene getScene() {
		// set this screens scene, if null
		if (scene == null) {
			scene = new Scene();

			InstructionsScreen.addBackgroundImage(scene, "bg-instructions.png");

			scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

				@Override
				public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
					SceneManager.setScene(menuScreen);
					// Returning false reports the touch as not consumed.
					return false;
				}
			});
		}
		return scene;
	}

	@Override
	public void load() {  }
	@Override
	public void unload() {
		
		
	}


	/**
	 * The asset goes to the atlas origin, the atlas is queued through SceneManager.loadTexture,
	 * and a sprite at 0,0 wraps the region as the background. The image must fit within 1024 by
	 * 512.
	 */
	private static void addBackgroundImage(Scene scene, String imgName){
		final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		InstructionsScreen.bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, 
				SceneManager.getContext(), imgName, 0, 0);
		//enqueue this image into SceneManager
		SceneManager.loadTexture(mBitmapTextureAtlas);
		
		//load and attach background to main screen
		
		final Sprite backLayer = new Sprite(0,0, InstructionsScreen.bgTexture);
		scene.setBackgroundEnabled(true);
		scene.setBackground(new SpriteBackground(backLayer));
	}



	@Override
	public Scene getScene(int mode) {
		// The mode has no effect here.
		return getScene();
	}
	
	
	@Override
	public String getName() {
		return SCENE_NAME;
	}


}
