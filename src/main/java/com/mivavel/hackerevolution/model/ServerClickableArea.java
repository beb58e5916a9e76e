/*
 * Makes a touch target for one server: a square of side 2 × SERVER_RADIUS centred on the server
 * and named after it, which on touch hands the server to the game screen.
 */
package com.mivavel.hackerevolution.model;

import com.mivavel.hackerevolution.ClickableArea;
import com.mivavel.hackerevolution.Constants;
import com.mivavel.hackerevolution.screens.GameScreen;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class ServerClickableArea extends ClickableArea {
	private Server server;
	
	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public ServerClickableArea(final GameScreen gameScreen, Server server) {
		super(server.getName(), server.getCenterX() - Constants.SERVER_RADIUS, 
								server.getCenterY() - Constants.SERVER_RADIUS, 
								server.getCenterX() + Constants.SERVER_RADIUS, 
								server.getCenterY() + Constants.SERVER_RADIUS);
		this.server = server;
		this.gameScreen = gameScreen;
	}
	
	public void handleTouchEvent(Scene scene, final TouchEvent event) {
		// The call is posted to the scene instead of run here, so touchServer runs when the scene
		// later runs its posted runnables; the event itself is not used.
		scene.postRunnable(new Runnable() {
		     public void run() {
		    	    gameScreen.touchServer(server);
		     }
		});
	}

	private GameScreen gameScreen;
}
