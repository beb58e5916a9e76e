package com.mivavel.hackerevolution;

public class Constants
{
	/*----------- Cross Screen Constants ---------*/
	public static final String PREFS_NAME = "HackerDualityPrefs";

	/* New game mode constant */
	public static final int NEW_GAME_MODE = 0;
	
	/* Continue game mode constant */
	public static final int CONTINUE_GAME_MODE = 1;
	
	/*---------- Menu Screen Constants -----------*/
	
	/* X of top text position in menu screen */
	public static final int TOP_TEXT_X = 156;

 	/* Y of top text position in menu screen */
	public static final int TOP_TEXT_Y = 80;

	/*--------- Game Screen Constants ---------*/
	
	/* This point is the origin of the map. */	
	public static final int BASE_ORIGIN_X = 470;
	/**
	 * Pixel values in the 800x480 camera space set up by HackerDualityActivity.
	 */
	public static final int BASE_ORIGIN_Y = 460;
	
	/* Font color - hacker map green */
	public static float[] FONT_GREEN_COLOR = { 171/255.0f, 244/255.0f, 1/255.0f };

	/* RGB red color equivalent */
	public static float[] RED_LINE_COLOR = { 1.0f, 0.0f, 0.0f };
	
	/* RGB green color equivalent */
	public static float[] GREEN_LINE_COLOR = { 0.0f, 1.0f, 0.0f };

	/* Server status constants */
	public static int SERVER_STATE_UNSELECTED = 0;
	/**
	 * Server states are the distinct values 0 to 3. These fields are not final, so any code can
	 * reassign them at runtime.
	 */
	public static int SERVER_STATE_HACKED = 1;
	public static int SERVER_STATE_IN_BOUNCE_LINK = 2;
	public static int SERVER_STATE_SELECTED = 3;

	/* Defining game parameters */
	public static int HE_SERVER_COUNT = 10;
	public static int GAME_SCORE_VIRUS = 50;
	public static int GAME_SCORE_MULTIPLIER = 9;
	/**
	 * Hack is 0 and virus is 1; keep the two values distinct.
	 */
	public static int ATTACK_TYPE_VIRUS = 1;
	public static int ATTACK_TYPE_HACK = 0;	
	/**
	 * SceneManager.initFonts uses these sizes: 16 for the servers font and 14 for the text font.
	 */
	public static int SERVER_FONT_SIZE = 16;	
	public static int GAME_FONT_SIZE = 14;
	
	/* Start position and step size of the progress indicator */
	public static int START_PROGRESS_X = 309;
	/**
	 * Pixel values in camera space, like the map origin above.
	 */
	public static int START_PROGRESS_Y = 451;
	public static int PROGRESS_STEP_WIDTH = 12;
	public static int PROGRESS_STEP_HEIGHT = 12;
	
	/* Radius of a server */
	public static int SERVER_RADIUS = 32;
	
	/* Game message notifications */
	public static String VIRUS_DOWNLOADED_LOCALLY_MSG = "Server hacked successfully! Virus downloaded locally";
	/**
	 * Text shown directly to the player; editing it changes what appears on screen.
	 */
	public static String CANNOT_DOWNLOAD_VIRUSES_MSG = "Server hacked successfully! Cannot download any more viruses";
	public static String HACKING_WILL_DECREASE_FIREWALL_MSG = "Warning! Hacking this server will decrease your firewall!"; 
	public static String TAP_TO_HACK_MSG = "TAP the Hack button to hack this server.";
	public static String SERVER_ADDED_TO_BOUNCE_LINK_MSG = "Server added to bounced link. Firewall temporarily increased.";
	public static String CANNOT_BOUNCE_SERVER_MSG = "Cannot bounce to this server. Firewall already at max level.";
	public static String SERVER_HACKED_SUCCESSFULLY_MSG = "Server hacked successfully!";
	public static String YOUR_FIREWALL_HAS_BEEN_DECREASED = "Your firewall has been decreased"; 
	public static String SELECT_A_SERVER_MSG = "Select a server to hack by tapping on it";
	public static String SERVER_REMOVED_FROM_LINK_MSG = "Server removed from the bounced link.";
	public static String GAME_RESUMED_MSG = "Game resumed";	
}
