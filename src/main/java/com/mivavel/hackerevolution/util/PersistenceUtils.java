/*
 * Saves the game state to one file in the app's private storage with Java object serialization and
 * reads it back, falling back to a new default game when reading fails. persistData and
 * loadPersistedData share the FILE name, so a load returns whatever the last completed save wrote.
 * getNewGameData builds the starting state from ten fixed servers, a new Player and an empty
 * selection path.
 */
package com.mivavel.hackerevolution.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mivavel.hackerevolution.HackerDualityActivity;
import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Player;
import com.mivavel.hackerevolution.model.Server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PersistenceUtils {

	private static String FILE = "hackerduality_data.obj";

	public static void persistData(Activity core, GameData gameData) {

		try {
			// The object is fully serialized in memory before the file is opened, so a failure
			// leaves the earlier save as it was.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(gameData);
			// MODE_PRIVATE opens the file for this app only and replaces its earlier contents
			// rather than appending; try-with-resources closes it even if the write fails.
			try (FileOutputStream fos = core.openFileOutput(FILE, Context.MODE_PRIVATE)) {
				fos.write(baos.toByteArray());
			}
			// The log line reads the player and the selection path, so both must be set on the
			// state being saved.
			Log.d(HackerDualityActivity.TAG, "Game data saved (score: " + gameData.getPlayer().getScore() + ", selectionPath size: " +
					gameData.getSelectionPath().size() + ", firewall: " + gameData.getPlayer().getFirewall() + ")");
		} catch (IOException e) {
			// Failures are only printed; the caller gets no signal that the save did not happen.
			e.printStackTrace();
		}		
	}

	/**
	 * A missing file, read error or unknown class gives a fresh game that Continue does not resume,
	 * so these failures never return null.
	 */
	public static GameData loadPersistedData(Activity core) {

		GameData data;

		// try-with-resources closes the file stream on every path, including before the catch
		// branches run.
		try (FileInputStream fis = core.openFileInput(FILE)) {

			ObjectInputStream ois = new ObjectInputStream(fis);

			data = (GameData) ois.readObject();
			Log.d(HackerDualityActivity.TAG, "Game data loaded (score: " + data.getPlayer().getScore() + ", selectionPath size: " + 
					data.getSelectionPath().size() + ", firewall: " + data.getPlayer().getFirewall() + ")");
		} catch (IOException ioExc) {
			Log.e(HackerDualityActivity.TAG, ioExc.getMessage());
			data = getNewGameData();
			data.setSupportsResume(false);
		} catch (ClassNotFoundException cnfExc) {
			Log.e(HackerDualityActivity.TAG, cnfExc.getMessage());
			data = getNewGameData();
			data.setSupportsResume(false);
		}

		return data;
	}

	/**
	 * Each call makes new lists and a new Player, so two fresh games never share state.
	 */
	public static GameData getNewGameData() {
		GameData gameData = new GameData();
		gameData.setServers(getDefaultServers());
		gameData.setPlayer(new Player());
		gameData.setSelectionPath(new Stack<Server>());
		return gameData;
	}

	private static List<Server> getDefaultServers() {
		List<Server> servers = new ArrayList<Server>();

		servers.add(new Server("Canada", 186, 163, 2, 0));
		servers.add(new Server("Mexic", 246, 263, 2, 0));
		servers.add(new Server("North America", 306, 193, 4, 0));
		servers.add(new Server("Argentina", 366, 353, 4, 0));
		servers.add(new Server("Groenlanda", 436, 123, 4, 0));
		servers.add(new Server("North Africa", 496, 233, 6, 0));
		servers.add(new Server("Madagascar", 556, 343, 6, 0));
		servers.add(new Server("Rusia", 616, 153, 8, 1));
		servers.add(new Server("Asia 2", 676, 253, 8, 1));
		servers.add(new Server("Australia", 736, 363, 8, 0));

		return servers;
	}
}
