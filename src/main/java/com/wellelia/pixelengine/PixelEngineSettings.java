package com.wellelia.pixelengine;

/**
 * Settings the game sets before the engine starts.
 */
public class PixelEngineSettings
{
	public enum PlatformType { android, amazon, nook, others }

	/**
	 * Log tag shared by the engine.
	 */
	public static final String TAG = "PixelEngine";

	public static int DefaultDisplayWidth = 900;
	public static int DefaultDisplayHeight = 1440;
	public static String GameName = "";
	public static PlatformType Platform = PlatformType.android;
	public static int appTheme;
	public static String MarketID = "";

	/**
	 * These three are false until the game sets them.
	 */
	public static boolean isAdOn;
	public static boolean showRateMe;
	public static boolean showPromo;
	/**
	 * Stays false unless the game turns it on.
	 */
	public static boolean isSupportIAP = false;

	/** Read from the preferences when the engine starts. */
	public static boolean isSoundOn = true;
}
