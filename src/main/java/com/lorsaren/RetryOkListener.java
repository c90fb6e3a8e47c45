package com.lorsaren;

import android.content.DialogInterface;
import android.view.View;

// 认证服务器连不上：用上一次登录成功的认证数据登录
final class RetryOkListener implements DialogInterface.OnClickListener {
	final JMain main;

	RetryOkListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.main.pendingLogin = true;
		this.main.btnLogin.setVisibility(View.GONE);
		this.main.btnCancel.setVisibility(View.VISIBLE);
		// AuthHandler.isConnected replays the auth data cached from the last successful login.
		JMain.getRequestManager().isConnected();
	}
}
