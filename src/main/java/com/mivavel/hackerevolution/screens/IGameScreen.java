/*
 * Common contract for the game's screens: a scene, optionally chosen by mode, a name, and load and
 * unload hooks.
 */
package com.mivavel.hackerevolution.screens;

import org.anddev.andengine.entity.scene.Scene;

public interface IGameScreen {

	public Scene getScene();
	public Scene getScene(int mode);
	public String getName();
	public void load();
	public void unload();
	
}
