package com.tencent.android.tpush;

/** Stand-in for the push SDK's result callback of a registration. */
public interface XGIOperateCallback
{
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errorCode, String message);
}
