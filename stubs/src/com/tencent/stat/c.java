package com.tencent.stat;

import android.content.Context;

/** Stand-in for the analytics SDK's settings class, under the name the code calls: channel and debug flag. */
public final class c
{
	private static String channel;
	private static boolean debug;

	private c()
	{
	}

	/** Sets the install channel. */
	public static void b(Context context, String installChannel)
	{
		channel = installChannel;
	}

	/** Sets the debug flag. */
	public static void a(boolean enabled)
	{
		debug = enabled;
	}
}
