// Stand-in for the old ads SDK's InterstitialAd (an ad service, not served by any registry):
// answers are posted to the main looper; an empty ad unit id fails, any other is filled at once,
// and a shown ad is closed at once. No one clicks, so onLeaveApplication never comes.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad
{
	private static final String TAG = "Ads";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	/**
	 * The Activity is ignored here, while the real ad shows in it.
	 */
	public InterstitialAd(Activity activity, String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		Log.i(TAG, "load " + adUnitId);
		handler.post(new Runnable() {
			public void run()
			{
				if(adUnitId.isEmpty())
				{
					Log.i(TAG, "failed " + AdRequest.ErrorCode.INVALID_REQUEST);
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.INVALID_REQUEST);
					return;
				}
				ready = true;
				Log.i(TAG, "received " + adUnitId);
				listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public boolean isReady()
	{
		return ready;
	}

	public void show()
	{
		if(!ready)
		{
			return;
		}
		ready = false;
		Log.i(TAG, "show " + adUnitId);
		listener.onPresentScreen(this);
		handler.post(new Runnable() {
			public void run()
			{
				Log.i(TAG, "dismissed " + adUnitId);
				listener.onDismissScreen(InterstitialAd.this);
			}
		});
	}
}
