// Stand-in for the AdMob ad request, written from what PixelAds calls: a request only carries
// the test devices it was built with, since there is no ad server to send it to.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest
{
	/** Test-device id that stands for any emulator. */
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private final List<String> mTestDevices;

	private AdRequest(Builder builder)
	{
		mTestDevices = Collections.unmodifiableList(new ArrayList<String>(builder.mTestDevices));
	}

	public List<String> getTestDevices()
	{
		return mTestDevices;
	}

	public static class Builder
	{
		private final ArrayList<String> mTestDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId)
		{
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(this);
		}
	}
}
