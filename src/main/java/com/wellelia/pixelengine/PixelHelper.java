package com.wellelia.pixelengine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Utility.DebugLog;

/**
 * Small services the game asks for: stored preferences, the sound switch, a dialog, the market
 * page and a shared screenshot.
 */
public class PixelHelper
{
	/**
	 * The one preferences file (private to the app) that holds every engine and game preference.
	 */
	public static final String PREFS_NAME = "pixelengine";

	/**
	 * Boolean preference holding PixelEngineSettings.isSoundOn (absent = on).
	 */
	public static final String PREF_SOUND_ON = "isSoundOn";

	private static final String TAG = "PixelHelper";

	private static SharedPreferences getPrefs()
	{
		// MODE_PRIVATE: only this app can read the file.
		return ObjectRegistry.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getPrefInt(String key, int defaultValue)
	{
		return getPrefs().getInt(key, defaultValue);
	}

	public static void setPrefInt(String key, int value)
	{
		// commit writes on the calling thread and returns once the file is written, so each setter
		// blocks until then.
		getPrefs().edit().putInt(key, value).commit();
	}

	public static long getPrefLong(String key, long defaultValue)
	{
		return getPrefs().getLong(key, defaultValue);
	}

	public static void setPrefLong(String key, long value)
	{
		getPrefs().edit().putLong(key, value).commit();
	}

	public static boolean getPrefBoolean(String key, boolean defaultValue)
	{
		return getPrefs().getBoolean(key, defaultValue);
	}

	/**
	 * Private: the one boolean written here goes through toggleSound.
	 */
	private static void setPrefBoolean(String key, boolean value)
	{
		getPrefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * Flips sound on or off, stores the choice and tells the sound system.
	 */
	public static void toggleSound()
	{
		PixelEngineSettings.isSoundOn = !PixelEngineSettings.isSoundOn;
		// Flag, stored value and sound system are set in turn from the same flag, so all three
		// agree.
		setPrefBoolean(PREF_SOUND_ON, PixelEngineSettings.isSoundOn);
		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
	}

	/**
	 * Shows a two-button dialog on the UI thread; a button runs its callback (null = none) there.
	 */
	public static void showDialog(final String title, final String text, final String ok, final String cancel,
			final GenericCallback okCallback, final GenericCallback cancelCallback)
	{
		final Activity activity = ObjectRegistry.gameActivity;
		// AlertDialog must be built and shown on the UI thread; this may be called from another
		// thread.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(text)
					.setPositiveButton(ok, toListener(okCallback))
					.setNegativeButton(cancel, toListener(cancelCallback))
					.show();
			}
		});
	}

	private static DialogInterface.OnClickListener toListener(final GenericCallback callback)
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// With a null callback the button only closes the dialog.
				if (callback != null)
				{
					callback.doCallback();
				}
			}
		};
	}

	/**
	 * Opens the market page of the app with that package id (logged when no market app is there).
	 */
	public static void gotoMarket(String id)
	{
		try
		{
			// market: links are opened by a store app; with none, startActivity throws
			// ActivityNotFoundException, caught below.
			ObjectRegistry.gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		}
		catch (ActivityNotFoundException e)
		{
			DebugLog.e(TAG, "No market app to open " + id);
		}
	}

	/**
	 * Draws the screens as they are now into a PNG named fileName, offers it with the text in a
	 * share chooser (on the UI thread), then runs done on this thread.
	 */
	public static void shareScreenshot(String text, String fileName, GenericCallback done)
	{
		// The capture runs on the calling thread; only the chooser goes to the UI thread. done
		// runs whether or not the file was saved.
		File file = saveScreenshot(fileName);
		if (file != null)
		{
			startShareChooser(text, file);
		}
		if (done != null)
		{
			done.doCallback();
		}
	}

	/**
	 * @return the saved PNG, or null when it could not be written
	 */
	private static File saveScreenshot(String fileName)
	{
		// The view's size in pixels, truncated to whole pixels.
		Bitmap bitmap = Bitmap.createBitmap((int) ObjectRegistry.contextParameters.viewWidth,
				(int) ObjectRegistry.contextParameters.viewHeight, Bitmap.Config.ARGB_8888);
		// Queues every screen with the renderer, then draws that queue into the bitmap instead of
		// the view.
		ObjectRegistry.screenManager.scheduleForDraw();
		ObjectRegistry.gameRenderer.draw(new Canvas(bitmap));

		File dir = ObjectRegistry.context.getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is not available; the internal files
		// dir is used then.
		File file = new File(dir != null ? dir : ObjectRegistry.context.getFilesDir(), fileName);
		// try-with-resources closes the stream before the file is returned.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		}
		catch (IOException e)
		{
			DebugLog.e(TAG, "Screenshot not saved: " + e);
			return null;
		}
		finally
		{
			// Recycled on every path, saved or not; the file holds the picture.
			bitmap.recycle();
		}
	}

	private static void startShareChooser(String text, File file)
	{
		final Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/png");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		send.putExtra(Intent.EXTRA_TEXT, text);

		final Activity activity = ObjectRegistry.gameActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A null title gives the system's default chooser title.
				activity.startActivity(Intent.createChooser(send, null));
			}
		});
	}
}
