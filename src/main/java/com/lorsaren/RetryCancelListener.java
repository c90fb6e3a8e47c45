/*
 * Closes the dialog first, then calls JMain.resetFirstLoad; no login is started from here.
 */
package com.lorsaren;

import android.content.DialogInterface;

// 不使用上次的认证数据：下次连接失败时再询问
final class RetryCancelListener implements DialogInterface.OnClickListener {
	final JMain main;

	RetryCancelListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		JMain.resetFirstLoad(this.main);
	}
}
