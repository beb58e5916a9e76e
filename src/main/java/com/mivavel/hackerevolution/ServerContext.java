package com.mivavel.hackerevolution;

import com.mivavel.hackerevolution.model.ServerClickableArea;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;

/**
 * Contains basic information about a server from the application logic level.
 */
public class ServerContext
{
	/* The name of the server. */
	private String serverName;
	
	/* The sprite in the graphics context for the server. */
	private TiledSprite serverSprite;
	
	/* The line drawn to the server. */
	private Line line;
	
	/* The text available on the server. */
	private ChangeableText text;
	
	/* The clickable area for tracking interactions with the server */
	private ServerClickableArea clickableArea;
	
	/**
	 * Only the name is set here; sprite, line, text and clickable area stay null until their
	 * setters run.
	 */
	public ServerContext(String name)
	{
		this.serverName = name;
	}
	
	public String getServerName()
	{
		return this.serverName;
	}
	
	public void setLineToServer(Line l)
	{
		// Only the reference is stored; nothing is attached to or detached from a scene here.
		this.line = l;
	}
	
	public Line getLineToServer()
	{
		return this.line;
	}
	
	public void setServerSprite(TiledSprite sprite)
	{
		this.serverSprite = sprite;	
	}
	
	public TiledSprite getServerSprite()
	{
		return this.serverSprite;
	}

	public void setChangeableText(ChangeableText t)
	{
		this.text = t;
	}
	
	public ChangeableText getChangeableText()
	{
		return this.text;
	}
	
	
	public ServerClickableArea getClickableArea() {
		return clickableArea;
	}

	/**
	 * Replaces the area that tracks touches on this server; null is accepted.
	 */
	public void setClickableArea(ServerClickableArea clickableArea) {
		this.clickableArea = clickableArea;
	}
}
