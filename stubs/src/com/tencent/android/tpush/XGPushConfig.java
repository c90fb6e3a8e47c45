package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push SDK's settings (the SDK is not served by any registry here):
 * keeps the debug flag and hands out the device token that XGPushManager.registerPush made.
 */
public final class XGPushConfig
{
	static final String PREFS = "xg_push_stand_in";
	static final String TOKEN = "token";

	private static boolean debug;

	private XGPushConfig()
	{
	}

	public static void enableDebug(Context context, boolean enabled)
	{
		debug = enabled;
	}

	public static boolean isDebug()
	{
		return debug;
	}

	/** The token of this device, or null before registration. */
	public static String getToken(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(TOKEN, null);
	}
}
