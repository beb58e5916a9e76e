/*
 * Checks the menu: the status text, the instructions screen, the intents for the site and for
 * score submission, back handling including the process exit, and how the music and sounds follow
 * the activity's lifecycle. savedGame builds new-game data with a chosen score and counters, which
 * restartWith saves before the next launch.
 */
package com.mivavel.hackerevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Player;
import com.mivavel.hackerevolution.screens.GameScreen;
import com.mivavel.hackerevolution.screens.InstructionsScreen;
import com.mivavel.hackerevolution.screens.MenuScreen;
import com.mivavel.hackerevolution.test.PersistenceTest;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MenuTest extends AppTest
{
	private GameData savedGame(int score, int servers, int viruses)
	{
		GameData gameData = PersistenceUtils.getNewGameData();
		Player player = gameData.getPlayer();
		player.setScore(score);
		player.setScoreServers(servers);
		player.setScoreViruses(viruses);
		return gameData;
	}

	@Test
	public void statusShowsTheSavedGameAtStartThenTheCurrentGame()
	{
		restartWith(savedGame(99, 4, 3));
		// The status shows the saved score and counters at launch.
		assertEquals("Score: 99\nServers: 4 | Viruses: 3\nTAP TO SUBMIT ONLINE", statusText());

		tap(395, 165);
		assertEquals(GameScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		back();
		// After a new game the status shows the current game, not the earlier save.
		assertEquals("Score: 1\nServers: 0 | Viruses: 0\nTAP TO SUBMIT ONLINE", statusText());
	}

	@Test
	public void instructionsShowAndReturnByTapOrBack()
	{
		tap(395, 295);
		assertEquals(InstructionsScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		// Any tap on the instructions screen returns to the menu.
		tap(600, 100);
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());

		tap(395, 295);
		back();
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
	}

	@Test
	public void visitSiteOpensTheSite()
	{
		tap(600, 440);
		// Both links start through startActivityForResult: the site uses request code -25 and the
		// submit link uses 25.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals("http://www.game-site.example/", started.intent.getDataString());
		assertEquals(-25, started.requestCode);
	}

	@Test
	public void submitScoreSendsTheCurrentScoreWithItsChecksumOnlyAboveOne()
	{
		// A fixed device id makes the udid parameter predictable.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
		tap(180, 440);
		tap(395, 165);
		back();
		tap(180, 440);
		// With a score of 1, whether at launch or after a new game, submit sends nothing.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		restartWith(savedGame(100, 3, 2));
		tap(395, 230);
		back();
		tap(180, 440);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		// The query carries the encoded device id, the score, both counters and a checksum.
		assertEquals("http://www.game-site.example/submit_score.php?udid=ZGV2aWNlNDI=&score=100&servers=3&viruses=2&id=511",
				started.intent.getDataString());
		assertEquals(25, started.requestCode);
	}

	@Test
	public void backSavesAGameReturnsFromInstructionsAndEndsTheGameOnTheMenu()
	{
		tap(395, 165);
		// Canada is selected, so back from the game must save a path whose top is Canada.
		tap(186, 163);
		back();
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		assertEquals("Canada", saved().getSelectionPath().peek().getName());

		// The security manager turns System.exit into an exception the test can catch. The empty
		// checkPermission allows everything else, including removing the manager again in the
		// finally block.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			back();
			fail("The process did not exit");
		}
		catch(SecurityException exit)
		{
			assertEquals("exit 0", exit.getMessage());
		}
		finally
		{
			// Removed so later tests run without it.
			System.setSecurityManager(null);
		}
		// After the exit, posted runnables no longer run, so the engine has stopped updating.
		assertFalse(updatesRun());
		assertTrue(logged("Finishing game."));
	}

	@Test
	public void musicPausesAndResumesWithTheActivity() throws Exception
	{
		assertTrue(music().isPlaying());
		controller.pause();
		assertFalse(music().isPlaying());
		controller.resume();
		assertTrue(music().isPlaying());
	}

	@Test
	public void destroyReleasesMusicAndSounds() throws Exception
	{
		controller.pause().stop().destroy();
		// Destroy clears SceneManager's static player and empties its sound map.
		assertNull(music());
		assertTrue(sounds().isEmpty());
	}

	@Test
	public void persistenceSelfCheckPasses()
	{
		PersistenceTest.performPersistenceTest(activity);
		assertTrue(logged("Game data test passed"));
	}
}
