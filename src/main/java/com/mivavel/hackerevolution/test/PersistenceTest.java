/*
 * Builds a random game state, saves it through PersistenceUtils, reads it back from the same file
 * and logs whether the loaded copy equals the original under GameData.equals. The Activity is used
 * only for the file calls, and the result is reported only in the log.
 */
package com.mivavel.hackerevolution.test;

import android.app.Activity;
import android.util.Log;

import com.mivavel.hackerevolution.HackerDualityActivity;
import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Player;
import com.mivavel.hackerevolution.model.Server;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class PersistenceTest {

	private static GameData generateRandomGameData()  {
		
		Random random = new Random();
		GameData gameData = new GameData();
		
		List<Server> servers = new ArrayList<Server>();
		
		int j;
		// nextInt(20) yields 0 to 19 servers, so an empty server list is also tried.
		int numServers = random.nextInt(20);
		for (j = 0; j < numServers; j++) {
			Server server = new Server("server" + j, random.nextFloat() * 100, random.nextFloat() * 50,
						random.nextInt(100), random.nextInt(100));

			server.setBounces(random.nextInt(2));
			// Even indices get STATUS_ACTIVE and odd ones STATUS_HACKED, so any list of two or
			// more servers holds both states.
			server.setStatus((j % 2 == 0) ? Server.STATUS_ACTIVE : Server.STATUS_HACKED);
			servers.add(server);
		}
		gameData.setServers(servers);
		
		Player player = new Player();
		player.setBouncedLinks(random.nextInt(100));
		player.setFirewall(random.nextInt(100));
		player.setScore(random.nextInt(100));
		player.setScoreServers(random.nextInt(5));
		player.setScoreViruses(random.nextInt(5));
		player.setViruses(random.nextInt(10));
		
		gameData.setPlayer(player);
		
		Stack<Server> selectionPath = new Stack<Server>();
		// The guard keeps nextInt from receiving zero, which would throw; with 2 servers
		// nextInt(1) still gives an empty path, with 5 a path of 0 to 3 servers.
		if (numServers > 1) {
			int selPathSize = random.nextInt(numServers - 1);
			for (j = 0; j < selPathSize; j++) {
				// Path entries are the same objects as the first servers in the list, so the saved
				// graph holds shared references.
				selectionPath.add(servers.get(j));
			}
		}
		gameData.setSelectionPath(selectionPath);
		
		return gameData;
	}
	
	public static void performPersistenceTest(Activity core) {
		GameData gameData = generateRandomGameData();
		
		PersistenceUtils.persistData(core, gameData);
		
		GameData gameData2 = PersistenceUtils.loadPersistedData(core);
		
		if (!gameData.equals(gameData2)) {
			Log.e(HackerDualityActivity.TAG, "The game data is different");
		} else {
			Log.i(HackerDualityActivity.TAG, "Game data test passed");
		}
	}
}
