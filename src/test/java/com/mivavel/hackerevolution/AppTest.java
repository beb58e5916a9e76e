/*
 * Base class for the app's Robolectric tests. Before each test it starts the real activity and
 * lets one frame run. It then plays the game only through what Android would deliver: touch and
 * key events sent to the activity. Time moves forward by idling the main looper in 16 ms frames.
 * Lookups find scene entities by class and exact position, so they depend on where the screens
 * place them. Reflection reads SceneManager's static music and sound fields and the activity's own
 * fields. Every helper uses activity or its engine's scene, so each one needs startGame to have
 * run first.
 */
package com.mivavel.hackerevolution;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mivavel.hackerevolution.model.GameData;
import com.mivavel.hackerevolution.model.Server;
import com.mivavel.hackerevolution.util.PersistenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android does and plays it as a user: taps on the surface in camera pixels,
 * keys, and frames run by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Console text expected when nothing is selected; subclasses compare console() against it.
	 */
	protected static final String CONSOLE_SELECT = "SELECT A SERVER TO HACK BY TAPPING ON IT";

	protected ActivityController<HackerDualityActivity> controller;
	protected HackerDualityActivity activity;

	@Before
	public void startGame()
	{
		// Gives every media source a 1000 ms duration and no preparation delay, so the MediaPlayer
		// the game opens for its music can be prepared under Robolectric; a data source with no
		// registered info fails instead.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(HackerDualityActivity.class).setup();
		activity = controller.get();
		// One frame lets the first scene be updated before a test reads it.
		frames(1);
	}

	/**
	 * Saves the game and launches the app again, as after a restart.
	 */
	protected void restartWith(GameData saved)
	{
		// The data is written before the old activity is torn down and a new one built, so the new
		// launch reads it as its saved game.
		PersistenceUtils.persistData(activity, saved);
		controller.pause().stop().destroy();
		startGame();
	}

	protected void frames(int count)
	{
		// idleFor advances the looper clock and runs what falls due; for example frames(150) moves
		// 2.4 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	protected void tap(float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down and up land on the same point, the up 50 ms later, so the game sees one complete
		// tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Two frames let the game act on the tap before the caller checks the result.
		frames(2);
	}

	protected void tap(Server server)
	{
		tap(server.getCenterX(), server.getCenterY());
	}

	protected void back()
	{
		// A full press and release of the back key, followed by two frames for the game to
		// respond.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	/**
	 * Runs frames in real time until the attack's steps are over; gives the steps shown.
	 */
	protected List<String> awaitAttack() throws InterruptedException
	{
		List<String> steps = new ArrayList<String>();
		// Up to 100 rounds of one frame plus 100 ms of real sleep, so at most about ten seconds of
		// wall time; the attack's steps run on real time, which looper idling alone does not
		// advance.
		for(int i = 0; i < 100; i++)
		{
			frames(1);
			// String.valueOf turns a missing console into "null", so contains never throws.
			String message = String.valueOf(console());
			// A step is recorded once, however many frames show it.
			if(message.contains("PROGRESS") && !steps.contains(message))
			{
				steps.add(message);
			}
			else if(!steps.isEmpty() && !message.contains("PROGRESS"))
			{
				return steps;
			}
			Thread.sleep(100);
		}
		fail("The attack did not finish");
		return steps;
	}

	protected Scene scene()
	{
		return activity.getEngine().getScene();
	}

	/**
	 * Whether the engine still runs frames: a runnable posted to the scene runs on its next update.
	 */
	protected boolean updatesRun()
	{
		// An array, because the lambda cannot assign a local variable.
		boolean[] ran = {false};
		scene().postRunnable(() -> ran[0] = true);
		frames(2);
		return ran[0];
	}

	protected List<Entity> children(Entity parent, Class<?> type)
	{
		List<Entity> found = new ArrayList<Entity>();
		// Only direct children are searched, and isInstance also matches subclasses of type.
		for(int i = 0; i < parent.getChildCount(); i++)
		{
			if(type.isInstance(parent.getChild(i)))
			{
				found.add((Entity) parent.getChild(i));
			}
		}
		return found;
	}

	protected Entity at(Class<?> type, float x, float y)
	{
		for(Entity child : children(scene(), type))
		{
			// Positions are compared exactly, and the first match in child order wins; no match
			// gives null.
			if(child.getX() == x && child.getY() == y)
			{
				return child;
			}
		}
		return null;
	}

	protected String text(float x, float y)
	{
		Entity text = at(ChangeableText.class, x, y);
		return text == null ? null : ((ChangeableText) text).getText();
	}

	protected String console()
	{
		// The console is found at (153, 426) and the menu's status text at (14, 398).
		return text(153, 426);
	}

	protected String statusText()
	{
		return text(14, 398);
	}

	protected TiledSprite sprite(Server server)
	{
		// A server's sprite is found by its top left corner, 32 pixels left of and above the
		// server's centre.
		return (TiledSprite) at(TiledSprite.class, server.getCenterX() - 32, server.getCenterY() - 32);
	}

	protected AlignedText label(Server server)
	{
		// The label is the first child of the sprite's first child.
		return (AlignedText) ((Entity) sprite(server).getChild(0)).getChild(0);
	}

	/**
	 * Icons in the firewall bar (x 6) or the virus bar (x 624).
	 */
	protected int icons(float barX)
	{
		// The bar is the Rectangle at y 26, and every child it has counts as an icon.
		return at(Rectangle.class, barX, 26).getChildCount();
	}

	/**
	 * Path lines: every line of the game scene but the first, the progress line.
	 */
	protected List<Line> lines()
	{
		List<Line> lines = new ArrayList<Line>();
		for(Entity child : children(scene(), Line.class))
		{
			lines.add((Line) child);
		}
		// Expects the progress line to be present: if the scene has no lines, subList(1, 0)
		// throws.
		return lines.subList(1, lines.size());
	}

	protected int shownScore()
	{
		String digits = "";
		// Six digit slots, 17 pixels apart (x 0, 17, ... 85), are read left to right inside the
		// ScoreSprite at (23, 165). Each digit's user data is appended, so "000019" parses to 19,
		// and a slot with no digit adds nothing.
		for(int slot = 0; slot < 6; slot++)
		{
			for(Entity digit : children(at(ScoreSprite.class, 23, 165), Entity.class))
			{
				if(digit.getX() == slot * 17)
				{
					digits += digit.getUserData();
				}
			}
		}
		return Integer.parseInt(digits);
	}

	protected GameData saved()
	{
		return PersistenceUtils.loadPersistedData(activity);
	}

	protected Object field(Object owner, String name) throws ReflectiveOperationException
	{
		// getDeclaredField searches only the runtime class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	protected MediaPlayer music() throws ReflectiveOperationException
	{
		Field field = SceneManager.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		// The field is static, so no owner object is passed.
		return (MediaPlayer) field.get(null);
	}

	protected Map<?, ?> sounds() throws ReflectiveOperationException
	{
		Field field = SceneManager.class.getDeclaredField("sounds");
		field.setAccessible(true);
		return (Map<?, ?>) field.get(null);
	}

	protected boolean logged(String message)
	{
		// Matches any captured log message that contains the text.
		return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
	}
}
