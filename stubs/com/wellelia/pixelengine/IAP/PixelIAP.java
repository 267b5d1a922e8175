// Stand-in for the engine's in-app billing wrapper, written from its one caller: there is no
// billing service here, so nothing is ever paid for and no activity result is its own.
package com.wellelia.pixelengine.IAP;

import android.content.Intent;

public class PixelIAP
{
	/**
	 * @return false: the result is not a purchase, so the activity handles it
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
