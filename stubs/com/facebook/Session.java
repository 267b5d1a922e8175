// Stand-in for the Facebook login session, written from what MainActivity calls: nobody is
// logged in here, so there is never an active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session
{
	public static Session getActiveSession()
	{
		return null;
	}

	/**
	 * @return false: no login result is ever handled
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
