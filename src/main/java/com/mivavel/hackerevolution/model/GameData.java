/*
 * Holds the state of one game: the server list, the player and the stack of servers visited, all
 * Serializable so the game can be stored and restored as a whole. Bulk methods walk the server
 * list to check, reset or regenerate every server. regenerateServer draws a random even firewall
 * for a server and raises it to the target from getMaxPlayerTarget, which reads the player and the
 * hacked servers. equals compares the player and compares the servers and the selection path
 * element by element in order, and reset clears the state in place, keeping the same list objects.
 */
package com.mivavel.hackerevolution.model;

import android.util.Log;

import com.mivavel.hackerevolution.HackerDualityActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class GameData implements Serializable {
	private static final long serialVersionUID = -8729418792324045118L;
	
	private List<Server> servers;
	private Player player;
	private Stack<Server> selectionPath;	// Keeps track of orders servers are visited
	/**
	 * Set back to true by reset; otherwise it keeps whatever was last set.
	 */
	private boolean supportsResume = true;
	
	/**
	 * @return the servers
	 */
	public List<Server> getServers() {
		return servers;
	}

	/**
	 * @param servers the servers to set
	 */
	public void setServers(List<Server> servers) {
		this.servers = servers;
	}

	/**
	 * @return the player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * @param player the player to set
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * @return the selectionPath
	 */
	public Stack<Server> getSelectionPath() {
		return selectionPath;
	}

	/**
	 * @param selectionPath the selectionPath to set
	 */
	public void setSelectionPath(Stack<Server> selectionPath) {
		this.selectionPath = selectionPath;
	}
	
	/**
	 * Starts from the player's firewall and adds one for each hacked server with more than one
	 * bounce left; for example, firewall 2 with hacked servers at 2, 2 and 1 bounces gives 4.
	 */
	public int getMaxPlayerTarget() {
		int rv = player.getFirewall();
		
		for (int i = 0; i < servers.size(); i++) {
			Server s = servers.get(i);
			if (s.getStatus() == Server.STATUS_HACKED) {
				if (s.getBounces() > 1) {
					rv++;
				}
			}
		}
		
		return rv;
	}
	
	/**
	 * Sets the same bounce flag on every server and touches nothing else.
	 */
	public void setAllServersBounceState(boolean bounce) {
		for (int i = 0; i < servers.size(); i++) {
			Server s = servers.get(i);
			s.setBounce(bounce);
		}
	}
	
	/**
	 * Server.reset restores only status, bounce flag and bounce count; firewall and virus count
	 * are kept, unlike in resetAllServersToDefault.
	 */
	public void resetAllServers() {
		for (Iterator<Server> iter = servers.iterator(); iter.hasNext(); ) {
			Server server = iter.next();
			server.reset();
		}
	}
	
	public void regenerateAllServers() {
		for (Iterator<Server> iter = servers.iterator(); iter.hasNext(); ) {
			Server server = iter.next();
			regenerateServer(server);
		}
	}
	
	public void resetAllServersToDefault() {
		for (int i = 0; i < servers.size(); i++) {
			Server server = servers.get(i);
			server.resetToDefault();
		}
	}
	
	/**
	 * Stops at the first server that is not hacked; an empty list gives true.
	 */
	public boolean allServersAreHacked() {
		boolean rv = true;
		
		for (Iterator<Server> iter = servers.iterator(); iter.hasNext(); ) {
			Server server = iter.next();
			if (server.getStatus() != Server.STATUS_HACKED) {
				rv = false;
				break;
			}
		}
		
		return rv;
	}
	
	/**
	 * Returns the first server whose name equals the argument, or null if none matches.
	 */
	public Server getServerByName(String name) {
		Server rv = null;
		
		for (Iterator<Server> iter = servers.iterator(); iter.hasNext(); ) {
			Server server = iter.next();
			if (server.getName().equals(name)) {
				rv = server;
				break;
			}
		}
		
		return rv;
	}
	
	
	public void regenerateServer(Server server) {
		Random rnd = new Random();
		
		int passwordLength = 0;
		
		// nextInt(5) * 2 is one of 0, 2, 4, 6 or 8, and a zero is drawn again, so the loop ends
		// with 2, 4, 6 or 8; each attempt also waits 50 ms.
		while (passwordLength == 0) {
			// Generate a number between 0 and 8 that is an even number
			passwordLength = rnd.nextInt(5) * 2;
			
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt is only logged and the loop carries on.
				Log.w(HackerDualityActivity.TAG, "Interrupted exception caught");
			}
		}
		
		// Player's firewall, raised by each hacked server with more than one bounce left
		int maxFirewall = getMaxPlayerTarget();
		
		// increase password length to maxFirewall if pwLen is less than maxFirewall
		if (passwordLength < maxFirewall) {
			// Example: a draw of 2 with a target of 4 gives the server a firewall of 4, while a
			// draw of 6 with a target of 4 stays 6.
			passwordLength = maxFirewall;
			Log.d(HackerDualityActivity.TAG, "passwordLength enhanced to " + maxFirewall);
		}
		
		// Puts the server back in play as active with two bounces, bounce off and no viruses, then
		// gives it two viruses on about one draw in seven (nextInt(7) == 1).
		server.setFirewall(passwordLength);
		server.setVirusCount(0);
		server.setStatus(Server.STATUS_ACTIVE);
		server.setBounces(2);
		server.setBounce(false);
		
		if (new Random().nextInt(7) == 1) {
			server.setVirusCount(2);
		}
		
		Log.d(HackerDualityActivity.TAG, "pwLen: " + passwordLength + ", maxFirewall: " + maxFirewall + ", viruses: " + server.getVirusCount());
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof GameData)) {
			return false;
		}
		
		GameData gd = (GameData)o;
		List<Server> servers2 = gd.getServers();
		
		// A null list equals only another null list; the selection path below follows the same
		// rule.
		if ((servers == null && gd.getServers() != null) || (servers != null && gd.getServers() == null)) {
			return false;
		}
		
		if (servers != null) {
			if (servers.size() != servers2.size()) {
				return false;
			}
			
			for (int i = 0; i < servers.size(); i++) {
				Server s1 = servers.get(i);
				Server s2 = servers2.get(i);
			
				if (!s1.equals(s2)) {
					return false;
				}
			}
		}
		
		// Player equality covers the six counters compared in Player.equals.
		if (!getPlayer().equals(gd.getPlayer())) {
			return false;
		}
		
		Stack<Server> selectionPath2 = gd.getSelectionPath();
		
		if ((getSelectionPath() == null && gd.getSelectionPath() != null) ||
					(getSelectionPath() != null && gd.getSelectionPath() == null)) {
			return false;
		}
		
		if (getSelectionPath() != null) {
			if (selectionPath.size() != selectionPath2.size()) {
				return false;
			}
			
			// Stack.get counts from the bottom, so both paths must hold the same servers in the
			// same visit order.
			for (int i = 0; i < selectionPath.size(); i++) {
				Server s1 = selectionPath.get(i);
				Server s2 = selectionPath2.get(i);
			
				if (!s1.equals(s2)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Resets Game data to defaults WITHOUT creating new lists
	 */
	public void reset() {
		// Resets the player in place rather than replacing it; a null player stays null.
		if (player != null) {
			player.reset();
		}
		
		if (!selectionPath.isEmpty()) {
			selectionPath.clear();
		}
		
		// Servers go back to their constructor firewall and virus count, not to regenerated
		// values.
		resetAllServersToDefault();
		
		supportsResume = true;
		Log.d(HackerDualityActivity.TAG, "Done resetting game data");
	}

	/**
	 * @return the supportsResume
	 */
	public boolean isSupportsResume() {
		return supportsResume;
	}

	/**
	 * @param supportsResume the supportsResume to set
	 */
	public void setSupportsResume(boolean supportsResume) {
		this.supportsResume = supportsResume;
	}
}
