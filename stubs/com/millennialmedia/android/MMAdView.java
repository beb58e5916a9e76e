package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's view. There is no ad server: a fetch caches nothing and reports, on
 * the main looper after the current call returns, that caching completed without success.
 */
public class MMAdView
{
	private BasicMMAdListener listener;

	/**
	 * The ad unit, type, sensor and metadata would go with a request to the ad server.
	 */
	public MMAdView(Context context, String apid, String adType, boolean accelerate, HashMap<String, String> metaData)
	{
	}

	public void setListener(BasicMMAdListener listener)
	{
		this.listener = listener;
	}

	public void fetch()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if(listener != null)
				{
					listener.MMAdCachingCompleted(MMAdView.this, false);
				}
			}
		});
	}

	/**
	 * Nothing was cached, so there is nothing to show.
	 */
	public void display()
	{
	}
}
