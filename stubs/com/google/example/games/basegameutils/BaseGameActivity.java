// Stand-in for the games sign-in base activity, written from what MainActivity calls: each
// activity has one local client, and a sign-in the player asks for connects it and succeeds.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity
{
	private final GoogleApiClient mApiClient = new GoogleApiClient();

	public GoogleApiClient getApiClient()
	{
		return mApiClient;
	}

	/**
	 * Connects the client, then reports success.
	 */
	public void beginUserInitiatedSignIn()
	{
		mApiClient.connect();
		// Succeeds at once, on this thread; the real sign-in reports later.
		onSignInSucceeded();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
