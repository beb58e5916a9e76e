/*
 * Plays whole games through the menu and game screens and checks what the player would see, along
 * with what gets saved. The fields take servers from a fresh copy of new-game data, and their
 * centres serve as tap targets. A test either starts from the menu with newGame or continueGame,
 * or first edits that data and saves it with restartWith, then continues. Results are read from
 * tile indexes, labels, the console, the firewall and virus bars, path lines, the shown score and
 * the saved data.
 */
package com.mivavel.hackerevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Server;
import com.mivavel.hackerevolution.screens.GameOverScreen;
import com.mivavel.hackerevolution.screens.GameScreen;
import com.mivavel.hackerevolution.screens.MenuScreen;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class GameTest extends AppTest
{
	/**
	 * Edits to this data reach the app only after restartWith saves it.
	 */
	private final GameData game = PersistenceUtils.getNewGameData();
	private final Server canada = game.getServerByName("Canada");
	private final Server mexic = game.getServerByName("Mexic");
	private final Server northAmerica = game.getServerByName("North America");
	private final Server asia = game.getServerByName("Asia 2");
	private final Server australia = game.getServerByName("Australia");

	private void newGame()
	{
		// Menu buttons and the hack button are tapped at fixed screen points.
		tap(395, 165);
	}

	private void continueGame()
	{
		tap(395, 230);
	}

	private void hack()
	{
		tap(75, 410);
	}

	private void assertLine(Line line, float x1, float y1, Server to)
	{
		// A path line starts at (x1, y1) and must end exactly at the target server's centre.
		assertEquals(x1, line.getX(), 0);
		assertEquals(y1, line.getY(), 0);
		assertEquals(to.getCenterX(), line.getX2(), 0);
		assertEquals(to.getCenterY(), line.getY2(), 0);
	}

	private void assertIcons(float barX, int count, int colorIndex)
	{
		// Icons are the Sprite children of the bar; each must be visible and carry the expected
		// colour index as user data.
		List<Entity> icons = children(at(Rectangle.class, barX, 26), Sprite.class);
		assertEquals(count, icons.size());
		for(Entity icon : icons)
		{
			assertEquals(colorIndex, icon.getUserData());
			assertTrue(icon.isVisible());
		}
	}

	@Test
	public void newGameShowsTenServersTheScoreBarsAndThePrompt()
	{
		newGame();
		assertEquals(GameScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		for(Server server : game.getServers())
		{
			assertEquals(Constants.SERVER_STATE_UNSELECTED, sprite(server).getCurrentTileIndex());
			assertEquals(server.getDisplayString(), label(server).getText());
		}
		// A new game starts with a score of 1 and two icons in each bar.
		assertEquals(1, shownScore());
		assertIcons(6, 2, SpriteRepository.GREEN_INDEX);
		assertIcons(624, 2, SpriteRepository.RED_INDEX);
		assertEquals(CONSOLE_SELECT, console());

		// A tap 32 pixels right of and above the centre, at the sprite's top right corner, still
		// selects the server.
		tap(canada.getCenterX() + 32, canada.getCenterY() - 32);
		assertEquals(Constants.SERVER_STATE_SELECTED, sprite(canada).getCurrentTileIndex());
	}

	@Test
	public void anUnloadedGameScreenShownAgainHasItsScoreAndOneAreaEachServer() throws Exception
	{
		newGame();
		// The screen is unloaded directly, then the test goes back to the menu and starts again.
		// Because a second tap on a selected server unselects it, a server with two tap areas
		// would end up unselected here.
		SceneManager.unloadScreen((GameScreen) field(activity, "gameScreen"));
		frames(2);
		back();
		newGame();
		assertEquals(1, shownScore());
		tap(canada);
		assertEquals(Constants.SERVER_STATE_SELECTED, sprite(canada).getCurrentTileIndex());
	}

	@Test
	public void continueResumesTheSavedPathOrStartsANewGame()
	{
		// With no saved game, Continue starts a fresh game showing the prompt.
		continueGame();
		assertEquals(CONSOLE_SELECT, console());
		tap(canada);
		tap(15, 70);
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());

		continueGame();
		// Extra frames give the resumed path time to be drawn before the console and lines are
		// checked.
		frames(2);
		assertEquals("GAME RESUMED", console());
		assertEquals(1, lines().size());
		// Path lines start from the fixed point (470, 460).
		assertLine(lines().get(0), 470, 460, canada);
		assertEquals(Constants.SERVER_STATE_SELECTED, sprite(canada).getCurrentTileIndex());
	}

	@Test
	public void tapsBuildSwapAndShortenThePath()
	{
		newGame();
		tap(canada);
		assertLine(lines().get(0), 470, 460, canada);
		// A line to a server that is only selected has green 0; a bounce link line has green 1.
		assertEquals(0, lines().get(0).getGreen(), 0);
		assertEquals("TAP THE HACK BUTTON TO HACK THIS SERVER.", console());

		// Tapping another active server replaces the target instead of adding a second line.
		tap(northAmerica);
		assertEquals(1, lines().size());
		assertLine(lines().get(0), 470, 460, northAmerica);
		assertEquals(Constants.SERVER_STATE_UNSELECTED, sprite(canada).getCurrentTileIndex());
		assertEquals(Constants.SERVER_STATE_SELECTED, sprite(northAmerica).getCurrentTileIndex());
		assertEquals("WARNING! HACKING THIS SERVER WILL DECREASE YOUR FIREWALL!", console());
		assertEquals(0, label(northAmerica).getGreen(), 0);
		assertEquals(1, label(canada).getGreen(), 0);

		// Tapping the selected server again clears the path.
		tap(northAmerica);
		assertEquals(0, lines().size());
		assertEquals(Constants.SERVER_STATE_UNSELECTED, sprite(northAmerica).getCurrentTileIndex());
	}

	@Test
	public void hackedServersJoinAsBounceLinksUpToEightAndAHackSpendsThem() throws Exception
	{
		// Setup: a firewall of 6, three hacked servers, and Canada with a single bounce left.
		game.getPlayer().setFirewall(6);
		for(Server server : new Server[] {canada, mexic, northAmerica})
		{
			server.setStatus(Server.STATUS_HACKED);
		}
		canada.setBounces(1);
		restartWith(game);
		continueGame();

		tap(canada);
		assertEquals("SERVER ADDED TO BOUNCED LINK. FIREWALL TEMPORARILY INCREASED.", console());
		assertEquals(Constants.SERVER_STATE_IN_BOUNCE_LINK, sprite(canada).getCurrentTileIndex());
		assertEquals(1, lines().get(0).getGreen(), 0);
		// Each server added to the bounce link raises the firewall bar by one icon, up to eight.
		assertIcons(6, 7, SpriteRepository.GREEN_INDEX);
		tap(mexic);
		assertIcons(6, 8, SpriteRepository.GREEN_INDEX);
		tap(northAmerica);
		assertEquals("CANNOT BOUNCE TO THIS SERVER. FIREWALL ALREADY AT MAX LEVEL.", console());
		assertIcons(6, 8, SpriteRepository.GREEN_INDEX);
		assertEquals(3, lines().size());

		tap(canada);
		assertEquals("SERVER REMOVED FROM THE BOUNCED LINK.", console());
		assertEquals(Constants.SERVER_STATE_HACKED, sprite(canada).getCurrentTileIndex());
		assertIcons(6, 7, SpriteRepository.GREEN_INDEX);
		assertEquals(2, lines().size());
		assertLine(lines().get(1), 470, 460, mexic);

		// Canada is linked again before Asia 2 becomes the target, so Canada's last bounce is
		// spent by the hack.
		tap(canada);
		tap(asia);
		assertEquals("TAP THE HACK BUTTON TO HACK THIS SERVER.", console());
		hack();
		awaitAttack();
		// 150 frames give the score and the firewall time to settle after the attack.
		frames(150);
		assertIcons(6, 6, SpriteRepository.GREEN_INDEX);
		// Canada's single bounce is spent, so it is saved active again; Mexic drops from 2 to 1,
		// and North America, which was refused, keeps 2.
		assertEquals("B: 1", label(mexic).getText());
		assertEquals("B: 2", label(northAmerica).getText());
		assertEquals(Constants.SERVER_STATE_UNSELECTED, sprite(canada).getCurrentTileIndex());
		assertEquals(Server.STATUS_HACKED, saved().getServerByName("Asia 2").getStatus());
		assertEquals(Server.STATUS_ACTIVE, saved().getServerByName("Canada").getStatus());
	}

	@Test
	public void hackTakesFiveStepsThenScoresAndSaves() throws Exception
	{
		newGame();
		tap(canada);
		hack();
		// The progress line starts at (309, 451) and is 12 pixels long when the hack begins.
		Line progress = (Line) at(Line.class, 309, 451);
		assertEquals(309 + 12, progress.getX2(), 0);
		assertTrue(progress.isVisible());
		long start = System.currentTimeMillis();
		List<String> steps = awaitAttack();
		// Five steps of 20% each take at least four seconds of real time.
		assertTrue(System.currentTimeMillis() - start >= 4000);
		assertEquals(5, steps.size());
		for(int step = 1; step <= 5; step++)
		{
			assertEquals("HACKING SERVER\nPROGRESS (" + step * 20 + "%): ", steps.get(step - 1));
		}
		assertFalse(progress.isVisible());
		assertEquals("SERVER HACKED SUCCESSFULLY!", console());
		int shown = shownScore();
		// The score counts up one point per frame after the attack, so one frame adds exactly 1
		// and 30 more frames reach 19.
		assertTrue(shown < 19);
		frames(1);
		assertEquals(shown + 1, shownScore());
		frames(30);
		assertEquals(19, shownScore());

		assertEquals(Constants.SERVER_STATE_HACKED, sprite(canada).getCurrentTileIndex());
		// A newly hacked server shows two bounces.
		assertEquals("B: 2", label(canada).getText());
		assertEquals(0, lines().size());
		assertEquals(Server.STATUS_HACKED, saved().getServerByName("Canada").getStatus());
		assertEquals(19, saved().getPlayer().getScore());
	}

	@Test
	public void outOfReachHackCostsAFirewallIconAndACarriedVirusFillsOne() throws Exception
	{
		newGame();
		tap(asia);
		hack();
		awaitAttack();
		// Asia 2 is beyond the player's reach, so the hack costs a firewall icon (2 to 1) and adds
		// a virus icon (2 to 3).
		frames(200);
		assertEquals(1 + 8 * 9 + 50, shownScore());
		assertIcons(6, 1, SpriteRepository.GREEN_INDEX);
		assertIcons(624, 3, SpriteRepository.RED_INDEX);
		// Counter text at (156, 80) shows servers hacked and viruses used.
		assertEquals("S: 1 | V: 0", text(156, 80));
		assertEquals("B: 2", label(asia).getText());
	}

	@Test
	public void virusCutsThePathSpendsAVirusAndHacksOnlyWhileOneIsLeft() throws Exception
	{
		game.getPlayer().setViruses(1);
		canada.setStatus(Server.STATUS_HACKED);
		restartWith(game);
		continueGame();
		tap(canada);
		tap(northAmerica);
		assertEquals(2, lines().size());
		// The virus button at (75, 260) uploads the player's one virus: the bounce line through
		// Canada is removed, the virus bar empties and the firewall bar returns to 2.
		tap(75, 260);
		assertEquals("UPLOADING VIRUS\nPROGRESS (20%): ", console());
		assertEquals(1, lines().size());
		assertLine(lines().get(0), 470, 460, northAmerica);
		assertIcons(624, 0, SpriteRepository.RED_INDEX);
		assertIcons(6, 2, SpriteRepository.GREEN_INDEX);
		awaitAttack();
		frames(50);
		assertEquals(Constants.SERVER_STATE_HACKED, sprite(northAmerica).getCurrentTileIndex());
		assertEquals(1 + 4 * 9, shownScore());
		assertEquals("S: 1 | V: 1", text(156, 80));

		// With no virus left, the virus button leaves the selection and the hack prompt as they
		// were.
		tap(mexic);
		tap(75, 260);
		frames(5);
		assertEquals("TAP THE HACK BUTTON TO HACK THIS SERVER.", console());
		assertEquals(Constants.SERVER_STATE_SELECTED, sprite(mexic).getCurrentTileIndex());
	}

	@Test
	public void hackingTheLastServerRegeneratesTheMap() throws Exception
	{
		for(Server server : game.getServers())
		{
			server.setStatus(Server.STATUS_HACKED);
		}
		// Every server but Australia is hacked, so hacking Australia hacks the last one.
		australia.setStatus(Server.STATUS_ACTIVE);
		australia.setFirewall(2);
		restartWith(game);
		continueGame();
		tap(australia);
		hack();
		awaitAttack();
		frames(50);
		tap(15, 70);
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		// After regeneration, every saved server is active with two bounces and an even firewall
		// from 2 to 8.
		for(Server server : saved().getServers())
		{
			assertEquals(Server.STATUS_ACTIVE, server.getStatus());
			assertEquals(2, server.getBounces());
			assertTrue(server.getFirewall() >= 2 && server.getFirewall() <= 8 && server.getFirewall() % 2 == 0);
		}
	}

	@Test
	public void quitWaitsForTheAttackThenSavesAndShowsTheMenu() throws Exception
	{
		newGame();
		tap(canada);
		hack();
		// Quit is ignored while an attack runs; after it ends and the score has counted up, quit
		// saves and shows the menu.
		tap(15, 70);
		assertEquals(GameScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		awaitAttack();
		frames(30);
		tap(15, 70);
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		assertEquals(19, saved().getPlayer().getScore());
	}

	@Test
	public void failedHackWithoutFirewallEndsTheGameForGood() throws Exception
	{
		game.getPlayer().setFirewall(0);
		restartWith(game);
		continueGame();
		tap(canada);
		hack();
		awaitAttack();
		assertEquals(GameOverScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		// A failed hack with no firewall clears the resume flag in the saved game.
		assertFalse(saved().isSupportsResume());

		Scene gameOver = scene();
		back();
		// Back on the game over screen keeps the scene but finishes the activity.
		assertSame(gameOver, scene());
		assertTrue(activity.isFinishing());
		tap(400, 240);
		assertEquals(MenuScreen.SCENE_NAME, SceneManager.getCurrentSceneName());
		List<?> textures = (List<?>) field(activity.getEngine().getTextureManager(), "texturesLoaded");
		int loaded = textures.size();
		// Showing the game over screen again must load no further textures.
		SceneManager.setScene((GameOverScreen) field(activity, "gameOverScreen"));
		assertEquals(loaded, textures.size());
		tap(400, 240);
		// With resume cleared, Continue starts a fresh game.
		continueGame();
		assertEquals(CONSOLE_SELECT, console());
	}
}
