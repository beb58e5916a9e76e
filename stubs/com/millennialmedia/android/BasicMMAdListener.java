package com.millennialmedia.android;

/**
 * Stand-in for the ad SDK's listener: does nothing unless overridden.
 */
public class BasicMMAdListener
{
	public void MMAdCachingCompleted(MMAdView adview, boolean success)
	{
	}
}
