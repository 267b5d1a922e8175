// Stand-in for the AdMob banner view, written from what PixelAds calls. There is no ad server
// here: loadAd only records the request, and once laid out the view takes a 50dp banner's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	/** Height of a banner, in dp. */
	public static final int BANNER_HEIGHT_DP = 50;

	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;
	private AdRequest mLastRequest;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		mAdSize = adSize;
	}

	public void setAdListener(AdListener listener)
	{
		mAdListener = listener;
	}

	/**
	 * Records the request; no ad comes back.
	 */
	public void loadAd(AdRequest request)
	{
		mLastRequest = request;
	}

	/**
	 * @return the last request given to loadAd, or null before the first
	 */
	public AdRequest getLastAdRequest()
	{
		return mLastRequest;
	}

	/** Nothing is loading, so there is nothing to pause. */
	public void pause()
	{
	}

	/** Nothing was paused. */
	public void resume()
	{
	}

	/** Holds nothing to free. */
	public void destroy()
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Always 50dp, whatever size is set; AdMob's smart banner varies its height with the
		// screen.
		int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}
}
