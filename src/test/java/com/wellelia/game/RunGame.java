package com.wellelia.game;

import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game in Robolectric, its host here, and plays the taps given in the system property
 * "taps": pixel points "x,y", "back" and "wait:MS", separated by ';'. Prints the top screen and
 * writes the last frame to the file named by "picture" (default target/screen.png).
 * Run: mvn test -Dtest=RunGame -Dtaps="450,560;wait:1000"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h720dp-mdpi")
public class RunGame
{
	@Test
	public void run() throws Exception
	{
		GameDriver game = new GameDriver().start();
		try
		{
			// An unset property gives one empty step, which is skipped.
			for (String step : System.getProperty("taps", "").split(";"))
			{
				step = step.trim();
				if (step.equals("back"))
				{
					game.back();
				}
				else if (step.startsWith("wait:"))
				{
					// "wait:" is 5 characters, so the rest is the time to step.
					game.step(Long.parseLong(step.substring(5)));
				}
				else if (!step.isEmpty())
				{
					String[] point = step.split(",");
					game.tap(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
				}
			}
			// One more 100 ms, so that the last step's effect is drawn into the picture.
			game.step(100);
			System.out.println("Top screen: " + ObjectRegistry.screenManager.top().getClass().getName());
			String picture = System.getProperty("picture", "target/screen.png");
			game.savePicture(game.picture(), picture);
			System.out.println("Picture: " + picture);
		}
		finally
		{
			// Stops the game even if a step throws.
			game.stop();
		}
	}
}
