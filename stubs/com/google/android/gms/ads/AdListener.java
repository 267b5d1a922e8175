// Stand-in for the AdMob ad listener, written from what PixelAds calls: PixelAds overrides
// nothing, and no ad events happen here.
package com.google.android.gms.ads;

public class AdListener
{
}
