/*
 * Shows one full-screen game-over image and sends the player back to the menu on any touch. The
 * first getScene call builds the scene, which loads the background atlas and attaches the touch
 * listener; later calls return that same scene. load and unload do nothing, so the scene and its
 * texture last as long as the object. The menu screen must be set through setMenuScreen before the
 * scene is touched.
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

public class GameOverScreen implements IGameScreen {

	public static final String SCENE_NAME = "Game Over";


	/**
	 * Static, so every instance shares it, and each addBackgroundImage call replaces it.
	 */
	private static TextureRegion bgTexture = null;
	public IGameScreen getMenuScreen() {
		return menuScreen;
	}

	public void setMenuScreen(IGameScreen menuScreen) {
		this.menuScreen = menuScreen;
	}

	public IGameScreen menuScreen;





	private Scene scene;

	@Override
	public Scene getScene() {
		// built once, so its background atlas is loaded once however often the game ends
		if (scene == null) {
			scene = new Scene();

			GameOverScreen.addBackgroundImage(scene, "bg-gameover.png");

			scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

				@Override
				public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

					// back to menu screen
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
	 * Registers the asset at the top-left of a 1024 by 512 atlas before queueing the atlas for
	 * loading, so the image must fit within that size. A sprite at 0,0 then wraps the region as
	 * the scene background.
	 */
	private static void addBackgroundImage(Scene scene, String imgName){
		final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameOverScreen.bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, 
				SceneManager.getContext(), imgName, 0, 0);
		//enqueue this image into SceneManager
		SceneManager.loadTexture(mBitmapTextureAtlas);
		
		//load and attach background to main screen
		
		final Sprite backLayer = new Sprite(0,0, GameOverScreen.bgTexture);
		scene.setBackgroundEnabled(true);
		scene.setBackground(new SpriteBackground(backLayer));
	}


	/**
	 * The mode is ignored, so every mode gets the same scene.
	 */
	@Override
	public Scene getScene(int mode) {
		return getScene();
	}
	
	
	@Override
	public String getName() {
		return SCENE_NAME;
	}


}
