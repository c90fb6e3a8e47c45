package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;

/**
 * Stand-in for the push SDK's registration: there is no push server here, so registering gives
 * this device a token of its own (kept across starts) and reports it to the callback.
 */
public final class XGPushManager
{
	private XGPushManager()
	{
	}

	public static void registerPush(Context context, XGIOperateCallback callback)
	{
		String token = XGPushConfig.getToken(context);
		if (token == null)
		{
			token = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
					.putString(XGPushConfig.TOKEN, token).commit();
		}
		if (callback != null)
		{
			callback.onSuccess(token, 0);
		}
	}
}
