/*
 * Models one server on the map: a fixed name and centre, a firewall and virus count that can
 * change but can be restored to their constructor values, and a status with a bounce count and
 * bounce flag. reset restores only status and bounce state, while resetToDefault also restores
 * firewall and viruses. getDisplayString turns this state into the server's label.
 */
package com.mivavel.hackerevolution.model;

import java.io.Serializable;

public class Server implements Serializable {
	private static final long serialVersionUID = -866338992683472570L;
	
	public static int STATUS_ACTIVE = 0;
	public static int STATUS_HACKED = 1;
	
	private float centerX = 0f;
	private float centerY = 0f;
	
	private int virusCount = 0;
	private int firewall = 0;
	private int bounces = 0;
	private boolean bounce = false;
	
	private String name;
	private int status = Server.STATUS_ACTIVE;
	
	/**
	 * Captured once in the constructor; only resetToDefault reads them.
	 */
	private int defaultFirewallValue;
	private int defaultVirusCountValue;
	
	public Server(String name, float centerX, float centerY, int firewall, int virusCount) {
		this.name = name;
		this.centerX = centerX;
		this.centerY = centerY;
		
		defaultFirewallValue = firewall;
		this.firewall = firewall;
		defaultVirusCountValue = virusCount;
		this.virusCount = virusCount;
		
		status = Server.STATUS_ACTIVE;
		// New servers start active with two bounces, the same values that reset restores.
		bounces = 2;
		bounce = false;
	}
	
	public void reset() {
		status = Server.STATUS_ACTIVE;
		bounce = false;
		bounces = 2;
	}
	
	public void resetToDefault() {
		reset();
		this.firewall = defaultFirewallValue;
		this.virusCount = defaultVirusCountValue;
	}
	
	/**
	 * A hacked server shows its bounces, such as "B: 2", and any other server shows its firewall,
	 * such as "4"; a positive virus count appends " (V)", giving "4 (V)".
	 */
	public String getDisplayString() {
		String rv = "";

       	if (getStatus() == Server.STATUS_HACKED) {
       		rv = "B: ";
       		rv = rv + getBounces();
       	} else {
       		rv = rv + Integer.toString(firewall);
       	}
       	
       	if (virusCount > 0) {
       		rv = rv + " (V)";
       	} 
		
		return rv;
	}
	
	public int getBounces() {
		return bounces;
	}
	
	public void setBounces(int _bounces) {
		bounces = _bounces;
	}
	
	public void decreaseBounces() {
		bounces--;
	}
	
	public boolean isBounce() {
		return bounce;
	}
	
	public void setBounce(boolean _bounce) {
		bounce = _bounce;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFirewall() {
		return firewall;
	}

	public void setFirewall(int firewall) {
		this.firewall = firewall;
	}
	
	public void setVirusCount(int v) {
		virusCount = v;
	}
	
	public int getVirusCount() {
		return virusCount;
	}

	public String getName() {
		return name;
	}

	public float getCenterX() {
		return centerX;
	}
	
	public float getCenterY() {
		return centerY;
	}
	
	/**
	 * Equality covers name, centre, firewall, virus count, status and bounces; the bounce flag and
	 * the stored defaults are not compared.
	 */
	public boolean equals(Object o) {
		boolean rv = false;
		
		if (o instanceof Server) {
			Server server = (Server)o;
			if ((getBounces() == server.getBounces()) && (getCenterX() == server.getCenterX()) &&
					(getCenterY() == server.getCenterY()) && (getFirewall() == server.getFirewall()) &&
					(getName().equals(server.getName())) && (getStatus() == server.getStatus()) &&
					(getVirusCount() == server.getVirusCount())) {
				rv = true;
			}
		}
		
		return rv;
	}
}
