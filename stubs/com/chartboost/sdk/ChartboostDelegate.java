// Stand-in for the Chartboost event delegate, written from what PixelAds uses: only a parameter
// type, always passed null.
package com.chartboost.sdk;

public interface ChartboostDelegate
{
}
