/*
 * Holds an ordered pair of servers. The first constructor argument is the origin and the second
 * the destination, and neither can change after construction.
 */
package com.mivavel.hackerevolution;

import com.mivavel.hackerevolution.model.Server;

/**
 * Class that represents a pair of servers
 */
public class ServerPair
{
	private Server originServer = null;
	private Server destinationServer = null;
	
	public ServerPair(Server s1, Server s2)
	{
		this.originServer = s1;
		this.destinationServer = s2;
	}
	
	public Server getOriginServer()
	{
		return this.originServer;
	}
	
	public Server getDestinationServer()
	{
		return this.destinationServer;
	}
}
