package com.tencent.stat;

import android.content.Context;

/** Stand-in for the analytics SDK's start call, under the name the code calls: with no analytics server it starts nothing. */
public final class i
{
	private i()
	{
	}

	/** Starts the analytics with the app key and SDK version; always succeeds. */
	public static boolean a(Context context, String appKey, String sdkVersion)
	{
		return true;
	}
}
