package com.wellelia.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wellelia.game.Screens.GameScreen;
import com.wellelia.pixelengine.ContextParameters;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Input.TouchInput;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the game as a user would under Robolectric: starts MainActivity, moves the clock in
 * frame-sized steps while the engine thread runs, and touches the screen.
 */
public class GameDriver
{
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the activity and moves the clock through loading and the splash to the menu. */
	public GameDriver start()
	{
		// setup runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The engine runs on its own thread; the clock is moved only once it is ready.
		waitFor(() -> ObjectRegistry.engineThread.mEngineState == EngineThread.EngineState.ReadyWait);
		// About 3.1 s of frames carry the game through loading and the splash.
		step(3100);
		waitFor(() -> top() instanceof com.wellelia.game.Screens.MenuScreen);
		step(100);
		return this;
	}

	public Screen top()
	{
		return ObjectRegistry.screenManager.top();
	}

	/** The words drawn in the last frame, in drawing order. */
	@SuppressWarnings("unchecked")
	public List<String> textsShown()
	{
		List<String> texts = new ArrayList<String>();
		// Reading under this lock keeps the engine from changing the drawn list meanwhile.
		synchronized (ObjectRegistry.screenManager)
		{
			for (RenderElement element : (List<RenderElement>) field(ObjectRegistry.gameRenderer, "mDrawn"))
			{
				if (element.drawable instanceof DrawableImage && element.drawable.mImage instanceof PrimativeText)
				{
					texts.add(((PrimativeText) element.drawable.mImage).getText());
				}
			}
		}
		return texts;
	}

	/** Moves the clock by ms, one 16 ms frame at a time, letting the engine thread run each frame. */
	public void step(long ms)
	{
		// Time goes in whole 16 ms frames, rounded up: step(100) runs 7 frames, 112 ms.
		for (long t = 0; t < ms; t += 16)
		{
			// Moves the paused main looper's clock, which SystemClock follows under Robolectric.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Real sleep gives the engine thread time to run its frame.
			sleep(8);
			// Main-thread work runs while holding the screen manager lock.
			synchronized (ObjectRegistry.screenManager)
			{
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the clock until the condition holds. */
	public void stepUntil(BooleanSupplier condition)
	{
		// The limit is 20 s of real time, not clock time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out moving the clock");
			}
			step(16);
		}
	}

	/** Waits for the next activity the game starts. */
	public Intent started()
	{
		Intent[] intent = new Intent[1];
		// A one-slot array lets the lambda hand the intent out.
		waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return intent[0];
	}

	public static SharedPreferences.Editor prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(PixelHelper.PREFS_NAME, 0).edit();
	}

	public void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting");
			}
			// Runs main-thread work without moving the clock, unlike stepUntil.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(5);
		}
	}

	/** Touches the screen at a pixel point and lets go, with frames between. */
	public void tap(float x, float y)
	{
		// Down and up share the down time, as MotionEvent expects for one gesture.
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Three frames pass between down and up.
		step(48);
		touch(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		step(48);
	}

	/** Sends a touch and waits until the engine has seen it, so no touch is lost between frames. */
	private void touch(MotionEvent event)
	{
		activity.dispatchTouchEvent(event);
		// Only the first pointer slot is watched, so touches must be single.
		TouchInput seen = (TouchInput) ((TFixedSizeArray<?>) field(ObjectRegistry.inputSystem, "pointersBuffer")).get(0);
		boolean isDown = event.getAction() == MotionEvent.ACTION_DOWN;
		waitFor(() -> seen.isDown == isDown);
		// Taking the lock and letting go waits out any frame the engine is in.
		synchronized (ObjectRegistry.screenManager)
		{
		}
	}

	public void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		step(48);
	}

	/** Taps the centre of a screen's button, named by its field. */
	public void tapButton(Object screen, String name)
	{
		UIObject button = (UIObject) field(screen, name);
		ContextParameters view = ObjectRegistry.contextParameters;
		// Game units to pixels, with y growing up from the view centre.
		tap(view.halfViewWidth + button.position.X * view.gameScale, view.halfViewHeight - button.position.Y * view.gameScale);
	}

	/** Taps column 0..3 of the board, half way down the view. */
	public void tapColumn(int column)
	{
		float width = ObjectRegistry.contextParameters.viewWidth;
		// The centre of the column: on a 480 px view, column 2 is at x 300.
		tap((column + 0.5f) * width / 4f, ObjectRegistry.contextParameters.viewHeight / 2f);
	}

	/** The column of the black tile on the row to be tapped next. */
	@SuppressWarnings("unchecked")
	public int blackColumn()
	{
		GameScreen game = Global.gameScreen;
		List<Integer> blacks = (List<Integer>) field(game, "blacks");
		// blacks holds one black column per row, indexed by row.
		return blacks.get((Integer) field(game, "currentIndex"));
	}

	public void tapBlack()
	{
		tapColumn(blackColumn());
	}

	public void tapWhite()
	{
		// The column to the right, wrapping 3 to 0, is never the black column.
		tapColumn((blackColumn() + 1) % 4);
	}

	/** Draws the frame last scheduled by the engine. */
	public Bitmap picture()
	{
		// The view's size in pixels, cut to whole pixels.
		Bitmap bitmap = Bitmap.createBitmap((int) ObjectRegistry.contextParameters.viewWidth,
				(int) ObjectRegistry.contextParameters.viewHeight, Bitmap.Config.ARGB_8888);
		synchronized (ObjectRegistry.screenManager)
		{
			ObjectRegistry.gameRenderer.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	public void savePicture(Bitmap bitmap, String fileName) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(fileName))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void stop()
	{
		// The engine may not exist if the test failed before starting it.
		if (ObjectRegistry.engine != null)
		{
			ObjectRegistry.engine.stopEngine();
		}
		// Gives the engine thread time to stop before the next test.
		sleep(20);
	}

	public static Object field(Object owner, String name)
	{
		try
		{
			// Only fields declared on the object's own class are found, not inherited ones.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
