/*
 * Runs the game on Android. onCreate fills the engine's static settings and ObjectRegistry, builds
 * the engine once, attaches the renderer to the layout's GL surface, and sets up ads, analytics
 * and the sign-in handler. The lifecycle callbacks pass start, resume, pause, stop and destroy on
 * to the ads, GL view, engine and sound system. Touch events go to the input system, and back
 * presses go to the screen manager or the top screen. Activity results go to in-app billing first,
 * and leaderboard requests start Play Games sign-in when the client is not connected.
 */
package com.wellelia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wellelia.game.Screens.LogoScreen;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Analytics.PixelAnalyticsAll;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.facebook.Session;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.jinan.whitepiano.R;

public class MainActivity extends BaseGameActivity {
	/**
	 * Static so it survives activity recreation; onCreate builds a new engine only when there is
	 * no saved state or this is still null, which keeps one engine per process.
	 */
	private static Engine mEngine;
	private long mLastTouchTime=0;
	/**
	 * Points at the current activity from onCreate and every onResume until onDestroy sets it to
	 * null.
	 */
	public static Activity me;
	
	/**
	 * Created on the main thread in onCreate, so any thread can post a message here to start Play
	 * Games sign-in on the main thread; showLeaderboard uses it that way.
	 */
	public static Handler googleSignin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Global.mainActivity = this;

		me = this;
		
		super.onCreate(savedInstanceState);

		ObjectRegistry.context = this;
		ObjectRegistry.gameActivity = this;

		// This sets the size of the resolution for all devices.
		PixelEngineSettings.DefaultDisplayWidth = 900;
		// Reference resolution of 900 by 1440, a portrait 5:8 ratio.
		PixelEngineSettings.DefaultDisplayHeight = 1440;
		
		PixelEngineSettings.GameName = "tapblack";
		// Platform is fixed to android here, so in this code only the first branch below runs.
		PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.android;
		PixelEngineSettings.appTheme = R.style.AppTheme;
		
		DebugLog.setDebugLogging(false);
		InputSystem.CountToRemove = 0;

		ObjectRegistry.context = this;
		
		if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)) {
			PixelEngineSettings.isAdOn = true;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;
			PixelEngineSettings.MarketID = ObjectRegistry.gameActivity.getApplicationContext().getPackageName();
			ObjectRegistry.analytics = new PixelAnalyticsAll("YOUR_ANALYTICS_TRACKING_ID", "", PixelEngineSettings.Platform.toString());
			// Only the android branch stores the Play Games client, and showLeaderboard checks it
			// for null before using it.
			Global.apiClient = getApiClient();
			
		} else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon)) {
			PixelEngineSettings.isAdOn = true;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;
			PixelEngineSettings.MarketID = ObjectRegistry.gameActivity.getApplicationContext().getPackageName();
			ObjectRegistry.analytics = new PixelAnalyticsAll("", "", PixelEngineSettings.Platform.toString());		
		} else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.nook)) {
			PixelEngineSettings.isAdOn = false;
			PixelEngineSettings.showRateMe = true;
			PixelEngineSettings.showPromo = true;
			PixelEngineSettings.MarketID = "";
			ObjectRegistry.analytics = new PixelAnalyticsAll("", "", PixelEngineSettings.Platform.toString());					   
		} else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.others)) {
			PixelEngineSettings.isAdOn = false;
			PixelEngineSettings.showRateMe = false;
			PixelEngineSettings.showPromo = false;
			ObjectRegistry.analytics = new PixelAnalyticsAll("", "", PixelEngineSettings.Platform.toString());					   
		}

		// Guarded because analytics is created only inside the platform branches above.
		if (ObjectRegistry.analytics != null) {
			ObjectRegistry.analytics.onCreate();
			ObjectRegistry.analytics.trackEvent("Device: " + Build.PRODUCT);
		}

		// The layout must be set before findViewById, or the surface lookup below finds nothing.
		setContentView(R.layout.pixelengine);
				
		ObjectRegistry.glSurfaceView = findViewById(R.id.myGlSurfaceView);
		

		// guarantee there is only one engine created in any instance
		if (savedInstanceState == null || mEngine == null) {
			ObjectRegistry.engineThread = new MyGameThread();
			mEngine = new MyEngine(this);
			mEngine.bootstrap1(null);
			// loadTexture is fast, but preload might be substantial, so make sure to run our preload
			// stuff
			ObjectRegistry.loadthread.setScreen(new LogoScreen());
			ObjectRegistry.loadthread.startFromPreload();
		}

		// The renderer is attached on every onCreate, including ones that reuse the engine,
		// because the layout and its surface view are new each time.
		ObjectRegistry.glSurfaceView.setRenderer(ObjectRegistry.gameRenderer);
		// render continuously
		ObjectRegistry.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		ObjectRegistry.glSurfaceView.requestFocus();

		// create the adBanner and chartboost
		if (PixelEngineSettings.isAdOn) {
			PixelAds.onCreate(this);
			PixelAds.createAdMobBanner("YOUR_ADMOB_AD_UNIT_ID", PixelAds.BannerAdPosition.BOTTOM);
			PixelAds.setBannerBackgroundColor(0, 0, 0);

			if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)) {
				PixelAds.createChartboost("", "");
			} else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon)) {
				PixelAds.createChartboost("", "");
			}
		}

		// Whenever the engine reports a view resize, Global.reposition runs, but only while ads
		// are on.
		Engine.viewResizeCallback = new GenericCallback() {
			@Override
			public void doCallback() {
				if (PixelEngineSettings.isAdOn) {
					Global.reposition();
				}
			}

		};
		
		// The message contents are ignored; any message starts a user-initiated sign-in and logs
		// an analytics event.
		googleSignin = new Handler() {
    	    @Override
    	    public void handleMessage(Message m) {
    	    	MainActivity.this.beginUserInitiatedSignIn();
    			ObjectRegistry.analytics.trackEvent("Sign into Google Play Services");
    	    }
    	};
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// throttle move events to one per 25 ms to prevent overloading the game
		long uptime = SystemClock.uptimeMillis();
		// Example: an event delivered at uptime 1000 sets mLastTouchTime; a move at 1010 is
		// dropped (10 < 25) and the thread sleeps 25 ms; a move at 1030 is delivered and sets the
		// time to 1030. Every action other than a move is always delivered.
		if (event.getAction() == MotionEvent.ACTION_MOVE && uptime - mLastTouchTime < 25) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		} else {
			ObjectRegistry.inputSystem.onTouchEvent(event);
			mLastTouchTime = uptime;
		}

		// Returns true for every event, dropped moves included, so the activity always claims the
		// touch.
		return true;
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.e("StartActivity", "onNewIntent");
	}

	// onResume can be called multiple times, e.g. when an ad window pops up
	// over us and the user leaves it again.

	@Override
	protected void onStart() {
		super.onStart();
		PixelAds.onStart();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		PixelAds.onResume();

		DebugLog.e("StartActivity", "OnResume");

		// Focus is requested again so key events reach the GL view after the activity returns to
		// the foreground.
		ObjectRegistry.glSurfaceView.requestFocus();
		ObjectRegistry.glSurfaceView.onResume();
		if (mEngine != null)
			mEngine.resumeFromFocusChange();
		
		if (ObjectRegistry.soundSystem != null)
			ObjectRegistry.soundSystem.resume();

		me = this;
	}

	public void onDestroy() {
		DebugLog.e("StartActivity", "onDestroy");
		
		PixelAds.onDestroy();
		
		if (ObjectRegistry.analytics != null) ObjectRegistry.analytics.onFinish();
		super.onDestroy();

		me = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PixelAds.onPause();

		DebugLog.e("StartActivity", "onPause");
		// Pausing goes GL view, then engine, then renderer, while onResume resumes the view before
		// the engine.
		ObjectRegistry.glSurfaceView.onPause();
		mEngine.pauseFromFocusChanged();
		ObjectRegistry.gameRenderer.onPause();
		
		if (ObjectRegistry.soundSystem != null)
			ObjectRegistry.soundSystem.pause();

		
	}

	@Override
	protected void onStop() {
		super.onStop();
		PixelAds.onStop();
		DebugLog.e("StartActivity", "onStop");
		
		if (ObjectRegistry.soundSystem != null)
			ObjectRegistry.soundSystem.stop();
		
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
        // The back key always returns true, so the default key handling never sees it. The screen
        // manager's back action runs only when input is not blocked and a screen manager exists.
        // Other keys get the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            if(!InputSystem.isBlockInput())
            {
	        	if(ObjectRegistry.screenManager !=null)
	            {
	        		ObjectRegistry.screenManager.doBackButton();
	            }
            }
            ret = true;
        } 
        else 
        {
        	ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

	 
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
	    DebugLog.e(PixelEngineSettings.TAG,  "onActivityResult("+requestCode+","+resultCode+","+data);

		    // let the IAP handler consume the result first, and only if not used then pass it along
		    if (!PixelEngineSettings.isSupportIAP || ObjectRegistry.pixelIAP == null
		    		|| !PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)
		    		|| !ObjectRegistry.pixelIAP.handleActivityResult(requestCode, resultCode, data))
		    {
			    super.onActivityResult(requestCode, resultCode, data);
			
			    Session session = Session.getActiveSession();
			    if (session != null) 
			    {
			    	session.onActivityResult(this, requestCode, resultCode, data);
			    }
		    }
		    
	}

	@Override
	public void onBackPressed() {
		// Ads get the first chance, and if they consume the back press nothing else runs.
		boolean ret = PixelAds.onBackPressed();

		if (!ret) {
			Screen screen = null;
			if (ObjectRegistry.screenManager != null)
				screen = ObjectRegistry.screenManager.top();

			// With input blocked or no screen on top, the default back behaviour runs, which
			// normally finishes the activity.
			if (!InputSystem.isBlockInput() && screen != null) {
				screen.doBackButton();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// The score is submitted on every successful sign-in.
		Global.submitScore();

		// Acts as a one-shot flag, cleared before showing so a later sign-in does not reopen the
		// leaderboard list.
		if (Global.showLeaderBoard) {
			Global.showLeaderBoard = false;
			showLeaderboard("");
		}
	}

	/**
	 * Does nothing unless the platform is android.
	 */
	public void showLeaderboard(String id) {

		if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)) {
			if (Global.apiClient != null && Global.apiClient.isConnected()) {
				
				// An empty id opens the list of all leaderboards, and any other id opens that
				// single board; both use request code 0, so the result comes back through
				// onActivityResult.
				if (id.isEmpty()) {
					startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(Global.apiClient), 0);
				} else {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(Global.apiClient, id), 0);
				}
				
			} else {
				
				// When not connected, this only starts sign-in on the main thread; the board
				// itself appears later from onSignInSucceeded, and only if Global.showLeaderBoard
				// is set.
				googleSignin.sendEmptyMessage(0);
				
			}
		}
	}

}
