package com.tencent.stat;

import android.content.Context;

/** Stand-in for the analytics SDK (not served here): page and event tracking that records nothing. */
public final class StatService
{
	private StatService()
	{
	}

	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}

	public static void trackCustomEvent(Context context, String event, String... args)
	{
	}
}
