/*
 * Launching gives an 800x480 window on the menu, whose scene name is null, with frames running.
 * Fonts, seven sounds and looping music are loaded, and no asset is reported missing. The ad fetch
 * reports failure, and the status shows a fresh game.
 */
package com.mivavel.hackerevolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest
{
	@Test
	public void startShowsTheMenuWithFontsSoundsAndMusicWhileTheAdFails() throws Exception
	{
		assertEquals(800, activity.getWindow().getDecorView().getWidth());
		assertEquals(480, activity.getWindow().getDecorView().getHeight());
		assertNull(SceneManager.getCurrentSceneName());
		assertTrue(updatesRun());

		assertNotNull(SceneManager.getServersFont());
		assertNotNull(SceneManager.getTextFont());
		assertEquals(7, sounds().size());
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());

		assertFalse(logged("not found"));
		assertTrue(logged("No success"));
		assertTrue(logged("Loaded Menu"));
		assertEquals("Score: 1\nServers: 0 | Viruses: 0\nTAP TO SUBMIT ONLINE", statusText());
	}
}
