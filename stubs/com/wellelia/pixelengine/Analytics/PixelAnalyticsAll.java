// Stand-in for the engine's analytics wrapper, written from its callers: there is no analytics
// service here, so the session and its events go to DebugLog.
package com.wellelia.pixelengine.Analytics;

import com.wellelia.pixelengine.Utility.DebugLog;

public class PixelAnalyticsAll
{
	private static final String TAG = "PixelAnalytics";

	private final String mTrackingId;
	private final String mPlatform;

	/**
	 * @param trackingId - the analytics property, "" for none
	 * @param otherId - a second service's key, "" for none
	 * @param platform - the store platform the game runs on
	 */
	public PixelAnalyticsAll(String trackingId, String otherId, String platform)
	{
		mTrackingId = trackingId;
		mPlatform = platform;
	}

	public void onCreate()
	{
		DebugLog.e(TAG, "Session start: " + mPlatform + " " + mTrackingId);
	}

	public void trackEvent(String event)
	{
		DebugLog.e(TAG, "Event: " + event);
	}

	public void onFinish()
	{
		DebugLog.e(TAG, "Session end");
	}
}
