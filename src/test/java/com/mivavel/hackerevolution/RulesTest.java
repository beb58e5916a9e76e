/*
 * Checks game rules directly on model and view classes rather than through taps. The running
 * activity supplies the fonts and the file storage. Covered here: server labels, regeneration of
 * servers, equality of game data, loading of an unreadable save, the edges of tap areas, and where
 * AlignedText places itself in its box.
 */
package com.mivavel.hackerevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Server;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.io.FileOutputStream;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.junit.Test;

public class RulesTest extends AppTest
{
	@Test
	public void serverLabelsShowFirewallOrBouncesAndACarriedVirus()
	{
		Server server = new Server("s", 0, 0, 4, 1);
		// An active server's label shows a number, with "(V)" while it carries a virus.
		assertEquals("4 (V)", server.getDisplayString());
		server.setStatus(Server.STATUS_HACKED);
		server.setVirusCount(0);
		server.decreaseBounces();
		// Once hacked and holding no virus, the label shows bounces: one after a single decrease.
		assertEquals("B: 1", server.getDisplayString());
	}

	@Test
	public void regeneratedServersStartActiveWithinTheMaxTarget()
	{
		GameData gameData = PersistenceUtils.getNewGameData();
		gameData.getPlayer().setFirewall(5);
		gameData.getServers().get(0).setStatus(Server.STATUS_HACKED);
		gameData.getServers().get(1).setStatus(Server.STATUS_HACKED);
		gameData.getServers().get(1).setBounces(1);
		assertEquals(6, gameData.getMaxPlayerTarget());

		Server server = gameData.getServers().get(2);
		gameData.regenerateServer(server);
		assertEquals(Server.STATUS_ACTIVE, server.getStatus());
		assertEquals(2, server.getBounces());
		// A regenerated firewall is even, at least the max target and at most 8, so here it is 6
		// or 8.
		assertTrue(server.getFirewall() == 6 || server.getFirewall() == 8);
		assertFalse(gameData.allServersAreHacked());
	}

	@Test
	public void gameDataDiffersByPlayerOrPath()
	{
		GameData one = PersistenceUtils.getNewGameData();
		GameData other = PersistenceUtils.getNewGameData();
		// Fresh games compare equal by value, so equals depends on content, not identity.
		assertEquals(one, other);
		other.getSelectionPath().push(other.getServers().get(0));
		assertFalse(one.equals(other));
		one.getSelectionPath().push(one.getServers().get(0));
		// With equal paths, a different score alone still makes the games unequal.
		one.getPlayer().increaseScore(1);
		assertFalse(one.equals(other));
	}

	@Test
	public void unreadableSaveGivesAFreshGameThatDoesNotResume() throws Exception
	{
		// Mode 0 is a private file; garbage is written where the save is read from.
		try(FileOutputStream out = activity.openFileOutput("hackerduality_data.obj", 0))
		{
			out.write("not a saved game".getBytes());
		}
		GameData loaded = PersistenceUtils.loadPersistedData(activity);
		assertEquals(PersistenceUtils.getNewGameData(), loaded);
		assertFalse(loaded.isSupportsResume());
	}

	@Test
	public void clickableAreasIncludeTheirEdges()
	{
		// The area spans x 10 to 30 and y 20 to 40.
		ClickableArea area = new ClickableArea("area", 10, 20, 30, 40)
		{
			@Override
			public void handleTouchEvent(Scene scene, TouchEvent event)
			{
			}
		};
		// Points on the edges are inside, while half a pixel beyond is outside.
		assertTrue(area.shouldHandleTouch(new TouchEvent(10, 40)));
		assertTrue(area.shouldHandleTouch(new TouchEvent(30, 20)));
		assertFalse(area.shouldHandleTouch(new TouchEvent(30.5f, 20)));
		assertFalse(area.shouldHandleTouch(new TouchEvent(10, 19.5f)));
	}

	@Test
	public void alignedTextIsPlacedInItsBoxAgainOnEachText()
	{
		AlignedText text = new AlignedText(5, 10, SceneManager.getServersFont(), "8", HorizontalAlign.RIGHT, VerticalAlign.BOTTOM, 34, 14);
		// Right and bottom alignment in the 34 by 14 box at (5, 10) puts the text's right edge at
		// 39 and its bottom edge at 24.
		assertEquals(5 + 34 - text.getWidth(), text.getX(), 0.001);
		assertEquals(10 + 14 - text.getHeight(), text.getY(), 0.001);

		text.setText("B: 2 (V)");
		assertEquals("B: 2 (V)", text.getText());
		// setText places the text again using the new, wider text's width.
		assertEquals(5 + 34 - text.getWidth(), text.getX(), 0.001);

		AlignedText centred = new AlignedText(0, 0, SceneManager.getServersFont(), "B: 2", HorizontalAlign.CENTER, VerticalAlign.CENTER, 34, 14);
		assertEquals((34 - centred.getWidth()) / 2, centred.getX(), 0.001);
		assertEquals((14 - centred.getHeight()) / 2, centred.getY(), 0.001);
	}
}
