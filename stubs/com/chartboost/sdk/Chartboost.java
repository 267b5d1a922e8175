// Stand-in for the Chartboost interstitial SDK, written from what PixelAds calls. There is no ad
// server: nothing is cached or shown, but the interstitials asked for are counted.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost
{
	private static Chartboost sSharedChartboost;

	private int mInterstitialsAsked;

	private Chartboost()
	{
	}

	public static synchronized Chartboost sharedChartboost()
	{
		if (sSharedChartboost == null)
		{
			sSharedChartboost = new Chartboost();
		}
		return sSharedChartboost;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate)
	{
	}

	public void onStart(Activity activity)
	{
	}

	public void startSession()
	{
	}

	/** There is no ad to fetch. */
	public void cacheInterstitial()
	{
	}

	/** Nothing to show; counts the request. */
	public synchronized void showInterstitial()
	{
		mInterstitialsAsked++;
	}

	/**
	 * @return how many interstitials were asked for
	 */
	public synchronized int getInterstitialsAsked()
	{
		return mInterstitialsAsked;
	}

	/**
	 * @return false: no interstitial is ever on screen to close
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	public void onStop(Activity activity)
	{
	}

	public void onDestroy(Activity activity)
	{
	}
}
