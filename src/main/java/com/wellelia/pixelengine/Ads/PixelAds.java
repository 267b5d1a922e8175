package com.wellelia.pixelengine.Ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * PixelAds
 *
 * AdMob and Chartboost calls for Android
 */

public class PixelAds
{
	private static Activity gameActivity;
	private static String adMobAdID;

	/**
	 * AdMob Interstitial
	 */
	private static InterstitialAd interstitial;

	/**
	 * AdMob Banner
	 */
	private static AdView mAdView;
	private static boolean isBannerAdStarted = false;
	private static boolean isViewResized = false;

	/**
	 * Chartboost
	 */
	private static Chartboost cb;

	/**
	 * Screen size
	 */
	private static int screenWidth;
	private static int screenHeight;


	private static BannerAdPosition bannerPosition;


	public static void onCreate(Activity activity)
	{
		gameActivity = activity;
	}

	public static void onCreate(Activity activity, String adMobInterstitialAdID)
	{
		gameActivity = activity;

		createAdMobInterstital(adMobInterstitialAdID);
	}

	public static void createInterstital(String adMobInterstitialAdID)
	{
		createAdMobInterstital(adMobInterstitialAdID);
	}


	public static void createChartboost(String chartboostAppID, String chartboostAppSig, ChartboostDelegate cbDel)
	{
		// Every later Chartboost call is guarded by cb != null, so none of them does anything
		// until this method has run.
		cb = Chartboost.sharedChartboost();
		cb.onCreate(gameActivity, chartboostAppID, chartboostAppSig, cbDel);
	}

	public static void createChartboost(String chartboostAppID, String chartboostAppSig)
	{
		createChartboost(chartboostAppID, chartboostAppSig, null);
	}

	public static void onStart()
	{
		if (cb != null)
		{
    		cb.onStart(gameActivity);
    		// Chartboost is started and given a first interstitial to cache here, so
    		// showChartboost has something to show on the first call.
    		cb.startSession();
    		cb.cacheInterstitial();
		}
	}

	public static void onResume()
	{
		if (mAdView != null)
		{
			mAdView.resume();
		}
	}

	public static void onPause()
	{
		if (mAdView != null)
		{
			mAdView.pause();
		}
	}

	public static void onStop()
	{
		if (cb != null)
		{
			cb.onStop(gameActivity);
		}
	}

	public static void onDestroy()
	{
		if (cb != null)
		{
			cb.onDestroy(gameActivity);
		}

  		if (mAdView != null)
  		{
  			mAdView.destroy();
  		}
	}

	/**
	 * Returns true only when Chartboost is created and reports that it handled the back press;
	 * otherwise false.
	 */
	public static boolean onBackPressed()
	{
		boolean back = false;

		if (cb != null)
		{
			 if (cb.onBackPressed())
			 {
			      back = true;
			 }
		}

		return back;
	}

	/**
	 * Show Chartboost
	 * it will only show if Chartboost is created and an interstitial has been cached ahead of time
	 */
	public static void showChartboost()
	{
		if (cb != null)
		{
			cb.showInterstitial();
			// Cache the next interstitial right after showing, so the following show call has one
			// ready.
			cb.cacheInterstitial();
		}
	}

	private static void createAdMobInterstital(String adMobInterstitialAdID)
	{
	}

	public static void createAdMobBanner(String adMobBannerAdID, BannerAdPosition adPosition)
	{
		bannerPosition = adPosition;

		// get screen heights and widths
		Display display = gameActivity.getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	// Display.getSize needs API level 13; older devices fall back to the deprecated getWidth
    	// and getHeight.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
    	{
    		display.getSize(size);
    		screenWidth = size.x;
    		screenHeight = size.y;
    	}
    	else
    	{
    		screenWidth = display.getWidth();
    		screenHeight = display.getHeight();
    	}

    	// Kindle devices: reduce the usable height
    	if (android.os.Build.MODEL.matches("(?i).*kindle.*"))
    	{
    		// On a model whose name contains "kindle" in any case, 20 pixels are taken off the
    		// usable height, so every later height split uses the reduced value.
    		screenHeight -= 20;
    	}

		// Create the adView
	  	mAdView = new AdView(gameActivity);
	  	mAdView.setAdUnitId(adMobBannerAdID);
	  	mAdView.setAdSize(AdSize.SMART_BANNER);

		RelativeLayout adDiv = gameActivity.findViewById(R.id.adview);
		adDiv.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Removing adDiv and adding it back to the FrameLayout puts it last among the children, so
        // it draws over the game view.
        if (bannerPosition == BannerAdPosition.TOP_OVERLAY)
        {
        	// if it is overlaying then re-add it last so it draws on top of the parent frame layout
        	FrameLayout parent = (FrameLayout) adDiv.getParent();
        	adDiv.removeAllViews();
        	parent.removeView(adDiv);
        	parent.addView(adDiv);

        	// Alpha 0 makes the overlay background fully transparent, so the game stays visible
        	// around the banner.
        	adDiv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }

        switch (adPosition)
        {
        case TOP:
        	// move gameview to bottom
	        View gameView = gameActivity.findViewById(R.id.myGlSurfaceView);
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameView.getLayoutParams();
	        // With the ad at the top, the game view is pinned to the bottom of the layout; the ad
	        // view's own params stay without a rule.
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        break;
        case BOTTOM:
        	//grab relative layout and put ad at bottom
        	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            break;
        case TOP_OVERLAY:
            break;
        }

        // The same params object is passed here and set again below, so any rule added in the
        // switch above applies to the ad view.
        adDiv.addView(mAdView, lp);
        mAdView.setLayoutParams(lp);
        adDiv.setVisibility(View.VISIBLE);

        mAdView.setAdListener(new AdListener()
        {
        });
	}

	/**
	 * Nothing is requested until createAdMobBanner has made mAdView; the load itself runs on the
	 * UI thread.
	 */
	public static void refreshBannerAd()
	{
		if (mAdView != null)
		{
			// run on ui thread
	  		ObjectRegistry.gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
	  		  		  mAdView.loadAd(new AdRequest.Builder()
	  		        	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	  		        	.build());
				}
			});
		}
	}

	/**
	 * Start Banner Ad
	 * shows the AdMob banner, resizes the game view and loads the ad
	 */
	public static void startBannerAd()
	{
		// has it been started already?
		if (!isBannerAdStarted)
		{
			// The flag is set before any work, so a second call does nothing, even if this first
			// one fails part way.
			isBannerAdStarted = true;

			// show relativelayout if it is not
			RelativeLayout adDiv = ((Activity)ObjectRegistry.context).findViewById(R.id.adview);
			gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					adDiv.setVisibility(View.VISIBLE);
				}
			});

			// get the glSurfaceView
			final View gameLayout = gameActivity.findViewById(R.id.myGlSurfaceView);

			// create the params for change in game view size
			final ViewGroup.LayoutParams gameParams = gameLayout.getLayoutParams();

			if (bannerPosition != BannerAdPosition.TOP_OVERLAY)
			{
			    // Interim 90/10 split until the real banner height is known. Example: screenHeight
			    // 800 gives game 720, ad window 80 and logo 72.
			    gameParams.height = (int) (screenHeight * 0.90);

			    // get ad window layout
			    final View adWindowLayout = gameActivity.findViewById(R.id.ad_window);
			    final ViewGroup.LayoutParams adWindowParams = adWindowLayout.getLayoutParams();
			    adWindowParams.height = (int) (screenHeight * 0.10);

			    // get ad logo layout
			    final View adLogoLayout = gameActivity.findViewById(R.id.ad_logo);
			    final ViewGroup.LayoutParams adLogoParams = adLogoLayout.getLayoutParams();
			    adLogoParams.height = (int) (screenHeight * 0.09);

				gameActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// set height of game; once laid out, the view passes its new size to the engine
						// through the renderer's onSurfaceChanged
					    gameLayout.setLayoutParams(gameParams);

					    // set the new window and logo parameters
					    adWindowLayout.setLayoutParams(adWindowParams);
					    adLogoLayout.setLayoutParams(adLogoParams);
					}
				});
			}

			// set up banner ad
	  		refreshBannerAd();

	  		// create thread to check if it loaded or not
	  		if (bannerPosition != BannerAdPosition.TOP_OVERLAY)
	  		{
		  		// A background thread polls every 500 ms until the banner has a height, then sizes
		  		// the game view to fit it. The wait has no limit: if the ad never lays out, the
		  		// thread keeps polling.
		  		Thread checkBannerAd = new Thread(new Runnable()
				{
				   	public void run()
				   	{

				   		// poll until the ad has a height
						while (mAdView.getHeight() <= 0)
					  	{
							try
							{
								  Thread.sleep(500);
							}
							catch (InterruptedException e)
							{
								  e.printStackTrace();
							}
					  	}

						// the ad is online...resize main view window
						resizeGameView();
				   	}

				});
		  		checkBannerAd.start();
	  		}
		}
	}

	public static void hideBannerAd()
	{
		if (mAdView != null)
		{
			gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
		  			//grab relative layout and hide the ad
			  		RelativeLayout adDiv = gameActivity.findViewById(R.id.adview);
			  		adDiv.setVisibility(View.GONE);
			  		mAdView.setVisibility(View.GONE);
				}
			});
		}
	}

	public static void showBannerAd()
	{
		if (mAdView != null)
		{
			gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					//grab relative layout and show the ad
					RelativeLayout adDiv = gameActivity.findViewById(R.id.adview);
					adDiv.setVisibility(View.VISIBLE);
					mAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Only after startBannerAd has run; the game view goes back to full height and the banner is
	 * hidden.
	 */
	public static void removeBannerAd()
	{
		if (isBannerAdStarted)
		{
			// get the glSurfaceView
			final View layout = gameActivity.findViewById(R.id.myGlSurfaceView);

			ViewGroup.LayoutParams params = layout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;

			gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
		  			//grab glsurfaceview fit it to full screen
				    layout.setLayoutParams(params);

					//grab relative layout and hide the ad
			  		RelativeLayout adDiv = gameActivity.findViewById(R.id.adview);
			  		adDiv.setVisibility(View.GONE);
			  		mAdView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Runs once; later calls do nothing because isViewResized stays true.
	 */
	private static void resizeGameView()
	{
		if (!isViewResized)
		{
			isViewResized = true;

		    final View glView = gameActivity.findViewById(R.id.myGlSurfaceView);

		    final ViewGroup.LayoutParams glViewParams = glView.getLayoutParams();
		    // The game view gets the space the loaded banner leaves. Example: screenHeight 800 and
		    // a banner 50 high give 750.
		    glViewParams.height = (screenHeight - mAdView.getHeight());
		    glViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

			// grab blank space and hide it
			final View adWindowLayout = gameActivity.findViewById(R.id.ad_window);

			gameActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// hide ^^
					adWindowLayout.setVisibility(View.INVISIBLE);

				    // resize the gl view
				    glView.setLayoutParams(glViewParams);
				}
			});
			
		}
	}

	/**
	 * change background color of AdMob to match theme
	 * @param r - red
	 * @param g - green
	 * @param b - blue
	 */
	public static void setBannerBackgroundColor(int r, int g, int b)
	{
		View adWindow = gameActivity.findViewById(R.id.adview);
		if (adWindow != null)
		{
			// Alpha is fixed at 255, so the color is opaque; r, g and b are used as given.
			adWindow.setBackgroundColor(Color.argb(255, r, g, b));
		}
	}


    public enum BannerAdPosition
    {
    	TOP, BOTTOM, TOP_OVERLAY
    }
}
