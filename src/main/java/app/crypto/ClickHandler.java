package app.crypto;

import app.log.AppLog;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Result of the push registration started by PushHelper.registerXgPush: the device token on
 * success, the error otherwise, both written to the log.
 */
final class ClickHandler implements XGIOperateCallback {

	public void onSuccess(Object data, int flag) {
		AppLog.info("PushHelper", "推送注册成功，token=" + data);
	}

	public void onFail(Object data, int errorCode, String message) {
		AppLog.error("PushHelper", "推送注册失败，errCode=" + errorCode + ", msg=" + message);
	}
}
