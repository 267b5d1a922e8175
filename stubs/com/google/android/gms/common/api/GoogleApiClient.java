// Stand-in for the Google Play services client, written from what the game calls: a local
// client with no server behind it, connected once connect() has been called.
package com.google.android.gms.common.api;

public class GoogleApiClient
{
	private boolean mIsConnected;

	public synchronized void connect()
	{
		// Connected at once; the real connect is asynchronous.
		mIsConnected = true;
	}

	public synchronized boolean isConnected()
	{
		return mIsConnected;
	}
}
