/*
 * Holds one player's counters: score, firewall, virus stock, servers and viruses scored, and
 * bounced links, serialized with the game data. The constructor and reset set the same starting
 * values. Every change is a plain set or a step of one, except increaseViruses and increaseScore,
 * which add any amount.
 */
package com.mivavel.hackerevolution.model;

import java.io.Serializable;

public class Player implements Serializable {
	private static final long serialVersionUID = 5934903827924472216L;
	
	private int score;
	private int firewall;
	private int viruses;
	
	private int scoreServers;
	private int scoreViruses;
	
	private int bouncedLinks;
	
	/**
	 * Static, so setFirewall locks on one object shared by every Player; the score methods lock on
	 * the instance instead, and the other methods take no lock.
	 */
	private static Object lock = new Object();
	
	public Player() {
		// Starting values are score 1, firewall 2 and viruses 2, with every other counter at 0;
		// reset must be kept in step with these.
		score = 1;
		firewall = 2;
		viruses = 2;
		bouncedLinks = 0;
		
		scoreServers = 0;
		scoreViruses = 0;
	}
	
	public void reset() {
		score = 1;
		firewall = 2;
		viruses = 2;
		bouncedLinks = 0;
		
		scoreServers = 0;
		scoreViruses = 0;
	}

	/**
	 * @return the scoreServers
	 */
	public int getScoreServers() {
		return scoreServers;
	}

	/**
	 * @return the scoreViruses
	 */
	public int getScoreViruses() {
		return scoreViruses;
	}

	/**
	 * @return the score
	 */
	public synchronized int getScore() {
		return score;
	}

	/**
	 * @param v the score to set
	 */
	public synchronized void setScore(int v) {
		score = v;
	}

	/**
	 * @return the viruses
	 */
	public int getViruses() {
		return viruses;
	}

	/**
	 * d may be negative, and no lower bound is enforced.
	 */
	public void increaseViruses(int d) {
		viruses += d;
	}
	
	public void setViruses(int viruses) {
		this.viruses = viruses;
	}

	public synchronized void increaseScore(int increaseValue) {
		score += increaseValue;
	}
	
	public void setScoreViruses(int v) {
		scoreViruses = v;
	}
	
	public void decreaseScoreViruses() {
		scoreViruses--;
	}
	
	public void increaseScoreViruses() {
		scoreViruses++;
	}

	public void increaseScoreServers() {
		scoreServers++;
	}
	
	public void setScoreServers(int v) {
		scoreServers = v;
	}
	
	public int getFirewall() {
		return firewall;
	}

	public void setFirewall(int d) {
		synchronized (lock) {
			firewall = d;
		}
	}

	public void decreaseFirewall() {
		firewall--;
	}
	
	public void increaseFirewall() {
		firewall++;
	}

	public void increaseBouncedLinks() {
		bouncedLinks++;
	}
	
	public void decreaseBouncedLinks() {
		bouncedLinks--;
	}
	
	public int getBouncedLinks() {
		return bouncedLinks;
	}

	public void setBouncedLinks(int bouncedLinks) {
		this.bouncedLinks = bouncedLinks;
	}
	
	/**
	 * Compares all six counters and nothing else; anything that is not a Player is unequal.
	 */
	public boolean equals(Object o) {
		boolean rv = false;
		
		if (o instanceof Player) {
			Player player = (Player)o;
			if ((getBouncedLinks() == player.getBouncedLinks()) && 
				(getFirewall() == player.getFirewall()) &&
				(getScore() == player.getScore()) &&
				(getScoreServers() == player.getScoreServers()) &&
				(getScoreViruses() == player.getScoreViruses()) &&
				(getViruses() == player.getViruses())) {
				rv = true;
			}
		}
		
		return rv;
	}
}
