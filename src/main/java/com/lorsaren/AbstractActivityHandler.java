/*
 * Routes each message by its arg1 code on the activity's thread. It covers text tips, showing and
 * hiding the progress bar, re-login, the exit prompt, dispatcher codes and network checks. Any
 * other code falls through to the activity's own dispatch.
 */
package com.lorsaren;

import app.core.service.MessageDispatcher;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.trading.DialogHelper;
import com.lorsaren.support.ActivityProxy;

final class AbstractActivityHandler extends Handler {

	final AbstractActivity activity;

	AbstractActivityHandler(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		int code = msg.arg1;
		// Shows messageText, not msg.obj, so the tip is whatever text was stored last.
		if (code == 0) { // 普通文本消息
			DialogHelper.showTip(this.activity, this.activity.messageText);
		} else if (code == 86) { // 显示进度条
			try {
				this.activity.showProgressBar();
			} catch (Exception e) {
				Log.d("AbstractActivity", "显示进度条异常。", e);
			}
		} else if (code == 87) { // 隐藏进度条
			this.activity.hideProgressBar();
		} else if (code == 12345) { // 重新登录
			AbstractActivity.resetAppState();
			this.activity.returnToMainScreen(true);
		} else if (code == 1168) { // 提示是否退出应用
			this.activity.showExitConfirmDialog(this.activity);
		} else if (code == 4009 || code == 4010) {
			new MessageDispatcher(this.activity).dispatch(msg);
		} else if (code == 80) {
			// In the foreground the network error dialog appears at once. In the background code
			// 80 is queued and later shown by id.
			boolean a = this.activity.checkNetworkAvailable(code);
			if (!a) {
				DialogHelper.showNetworkError(this.activity);
			}
		} else if (code == 81) {
			// Shows message 1506 at once, then repeats the foreground check with code 81.
			ActivityProxy.showMessageId(1506);
			this.activity.handleNetworkState(this.activity, code);
		} else {
			// Unmatched codes reach the subclass's dispatchMessageCode and then its
			// onHandleMessage hook, in that order.
			this.activity.dispatchMessageCode(msg.arg1);
			this.activity.onHandleMessage(msg);
		}
	}
}
