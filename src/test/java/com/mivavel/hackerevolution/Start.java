package com.mivavel.hackerevolution;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * README's start command (mvn test -Dtest=Start): launches the game in Robolectric on an 800x480
 * landscape screen, runs two seconds of frames and prints its log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void launch()
	{
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HackerDualityActivity activity = Robolectric.buildActivity(HackerDualityActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("Showing " + activity.getWindow().getDecorView().getWidth() + "x" + activity.getWindow().getDecorView().getHeight()
				+ ": " + (SceneManager.getCurrentSceneName() == null ? "Menu" : SceneManager.getCurrentSceneName()));
	}
}
