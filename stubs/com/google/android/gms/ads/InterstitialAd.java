// Stand-in for the AdMob interstitial, written from what PixelAds uses: only the type of a field
// it never fills.
package com.google.android.gms.ads;

public class InterstitialAd
{
}
