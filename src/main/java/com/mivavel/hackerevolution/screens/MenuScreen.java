/*
 * Builds the main menu: a background image, a three-line score readout, and touch regions. The
 * regions start a new game, resume a saved one, open the instructions, open the game's website, or
 * submit the current score online. load creates the scene once and fills the region list, and the
 * scene's touch listener hands each touch to every region that accepts it. getScene refreshes the
 * score text from the game screen's data before returning the scene. unload posts a teardown that
 * empties the region list and clears the scene, so the next load rebuilds both. The game and
 * instructions screens must be set before any touch arrives.
 */
package com.mivavel.hackerevolution.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.mivavel.hackerevolution.ClickableArea;
import com.mivavel.hackerevolution.Constants;
import com.mivavel.hackerevolution.HackerDualityActivity;
import com.mivavel.hackerevolution.SceneManager;
import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Player;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Base64;

/**
 * Represents the Game's Main Menu Screen
 */
public class MenuScreen implements IGameScreen {

	public static String SCENE_NAME = "Menu";
	/**
	 * Position of the score readout created in setupMessageChangeableText.
	 */
	private static final int TEXT_X = 14;
	private static final int TEXT_Y = 398;

	private ChangeableText statusText;
	private TextureRegion bgTexture = null;
	private GameScreen gameLogicScreen;
	private IGameScreen instructionsScreen;
	/**
	 * Filled by initClickableAreas and scanned in order by the scene's touch listener.
	 */
	private List<ClickableArea> clickableAreas = new ArrayList<ClickableArea>();


	private Scene scene;
	/**
	 * Activity passed to PersistenceUtils whenever saved game data is read.
	 */
	private HackerDualityActivity core;


	public MenuScreen(HackerDualityActivity core){
		this.core = core;
	}

	public IGameScreen getGameLogicScreen() {
		return gameLogicScreen;
	}

	public void setGameLogicScreen(GameScreen gameLogicScreen) {
		this.gameLogicScreen = gameLogicScreen;
	}

	public IGameScreen getInstructionsScreen() {
		return instructionsScreen;
	}

	public void setInstructionsScreen(IGameScreen instructionsScreen) {
		this.instructionsScreen = instructionsScreen;
	}

	private void initClickableAreas() {

		// Cleared first so a load after unload does not leave duplicate regions.
		clickableAreas.clear();



		ClickableArea startNewGameArea = new ClickableArea("Start new game", 220, 130, 570, 200) {
			@Override
			public void handleTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				// Starting fresh replaces whatever game data the game screen held.
				final GameData newGameData = PersistenceUtils.getNewGameData();
				gameLogicScreen.setGameData(newGameData);
				SceneManager.setScene(gameLogicScreen, Constants.NEW_GAME_MODE);
			}
		};
		clickableAreas.add(startNewGameArea);

		ClickableArea continueGameArea = new ClickableArea("Continue game", 220, 195, 570, 265) {
			@Override
			public void handleTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				//get saved data, if any
				final GameData lastGameData = PersistenceUtils.loadPersistedData(core);
				// Saved data that cannot be resumed falls back to a new game, the same path the
				// start region takes.
				if(lastGameData.isSupportsResume()){
					gameLogicScreen.setGameData(lastGameData);
					MenuScreen.this.printBottomText(lastGameData.getPlayer());
					SceneManager.setScene(gameLogicScreen, Constants.CONTINUE_GAME_MODE);
				}else{
					final GameData newGameData = PersistenceUtils.getNewGameData();
					gameLogicScreen.setGameData(newGameData);
					SceneManager.setScene(gameLogicScreen, Constants.NEW_GAME_MODE);
				}
			}
		};
		clickableAreas.add(continueGameArea);

		ClickableArea howToPlayArea = new ClickableArea("Instructions", 220, 260, 570, 330) {
			@Override
			public void handleTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				SceneManager.setScene(instructionsScreen);
			}
		};
		clickableAreas.add(howToPlayArea);

		ClickableArea visitWebsite = new ClickableArea("Visit site", 437 , 395, 787,505) {
			@Override
			public void handleTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				final String url = "http://www.game-site.example/";
				final Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				// A negative request code means no result is delivered back to the activity.
				SceneManager.getContext().startActivityForResult( i , -25);
			}
		};
		clickableAreas.add(visitWebsite);

		ClickableArea submitHighscoreArea = new ClickableArea("Submit Score", 10 , 395, 360,505) {
			@Override
			public void handleTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
				if(gameLogicScreen != null && gameLogicScreen.getGameData() != null){
					Player player = gameLogicScreen.getGameData().getPlayer();
					// Scores of 1 or less are not sent.
					if(player != null && player.getScore() > 1){

						// For a score of 10, 2 servers and 1 virus, the checksum below is 30 + 46
						// + 71 = 147.
						int score = player.getScore();
						int scoreServers = player.getScoreServers();
						int scoreViruses = player.getScoreViruses();

						//simple checksum sent along with the score
						int checkSum = (score * 3) + (scoreServers * 23) + (scoreViruses * 71);

						//get unique id; a device without one sends an empty id
						final String devId = Settings.Secure.getString(SceneManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						String encodedId = Base64.encodeToString((devId == null ? "" : devId).getBytes(), Base64.DEFAULT);

						// DEFAULT Base64 output ends with a line break, which trim() removes
						// before the id goes into the query string.
						final String url = "http://www.game-site.example/submit_score.php?udid="+encodedId.trim()+"&score="+score+"&servers="+scoreServers+"&viruses="+scoreViruses+"&id="+checkSum;
						Log.i(HackerDualityActivity.TAG, url);
						final Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
						// Unlike the website's -25, request code 25 is non-negative, so a result
						// can come back to the activity's onActivityResult.
						SceneManager.getContext().startActivityForResult( i , 25);
					}
				}
			}
		};
		clickableAreas.add(submitHighscoreArea);
	}

	@Override
	public void load() {
		// Only the first call builds the scene; repeated calls do nothing until a queued unload
		// has cleared it.
		if(scene == null){
			scene = new Scene();
			this.addBackgroundImage();
			// Must come after the scene exists, since it attaches the text to the scene. It must
			// also come before printBottomText, which does nothing while the text is null.
			this.setupMessageChangeableText();

			this.initClickableAreas();

			GameData gameData = PersistenceUtils.loadPersistedData(core);
			// Shows the saved player's score on first build, before any game has run.
			printBottomText(gameData.getPlayer());

			scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

				@Override
				public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {


					// Every matching region fires, so overlapping regions would each handle the
					// same touch.
					for(ClickableArea clickableArea : clickableAreas) {

						if(clickableArea.shouldHandleTouch(pSceneTouchEvent)) {
							clickableArea.handleTouchEvent(pScene, pSceneTouchEvent);
						}

					}
					// Returning false leaves the touch unconsumed.
					return false;
				}
			});
		}
	}


	@Override
	public void unload() {
		//tear the scene down from within the scene's own update cycle
		if(scene != null){
			scene.postRunnable(new Runnable(){

				@Override
				public void run() {
					// Checked again because two unload calls can queue two runnables; the second
					// one finds the scene already cleared.
					if(scene != null){
						scene.detachChildren();
						scene.reset();

						clickableAreas.clear();
						// Nulling the scene lets the next load rebuild it with fresh regions.
						scene = null;
					}
				}
			});
		}
	}


	/**
	 * Uses the same atlas steps as the other screens, but keeps the region per instance. The scene
	 * must already exist.
	 */
	private void addBackgroundImage(){
		final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, 
				SceneManager.getContext(), "bg-menubackground.png", 0, 0);
		//enqueue this image into SceneManager
		SceneManager.loadTexture(mBitmapTextureAtlas);
		//load and attach background to main screen
		final Sprite backLayer = new Sprite(0,0, bgTexture);
		scene.setBackgroundEnabled(true);
		scene.setBackground(new SpriteBackground(backLayer));
	}

	private void printBottomText(final Player player){
		if(statusText != null){
			// The text change is queued on the scene's update cycle instead of being set directly.
			// Nothing happens before setupMessageChangeableText has run.
			scene.postRunnable(new Runnable() { 
				@Override
				public void run() {
					String msg = "Score: "+ player.getScore()+"\nServers: "+player.getScoreServers()+" | Viruses: "+player.getScoreViruses()+"\nTAP TO SUBMIT ONLINE";
					statusText.setText(msg);
				}
			});
		}
	}

	private void setupMessageChangeableText(){

		// Starting readout, shown until real player data replaces it.
		String msg = "Score: 1\nServers: 1 | Viruses: 0\nTAP TO SUBMIT ONLINE";
		// The placeholder's length fixes the most characters this text can later hold.
		this.statusText = new ChangeableText(TEXT_X, TEXT_Y, SceneManager.getTextFont(), "____________________________________________________________________________");
		this.statusText.setText(msg);
		this.statusText.setColor(Constants.FONT_GREEN_COLOR[0], Constants.FONT_GREEN_COLOR[1], Constants.FONT_GREEN_COLOR[2]);

		//Add the CTs to the Scene
		scene.attachChild(this.statusText);
	}


	public Scene getScene() {

		//we need to update the score
		if(gameLogicScreen.getGameData() != null && gameLogicScreen.getGameData().getPlayer() != null){
			Player player = gameLogicScreen.getGameData().getPlayer();
			printBottomText(player);
		}

		// Null until load runs, and null again once a queued unload has executed.
		return scene;
	}

	@Override
	public Scene getScene(int mode) {
		// The mode is ignored.
		return getScene();
	}


	@Override
	public String getName() {
		return SCENE_NAME;
	}


}
