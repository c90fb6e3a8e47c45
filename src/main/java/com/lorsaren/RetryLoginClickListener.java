/*
 * Hides the keyboard, enables auto login and gives the cancel button its logout handler back, then
 * tries doLogin.
 */
package com.lorsaren;

import android.view.View;

import com.lorsaren.support.ActivityProxy;

// 认证服务器返回提示后，取消按钮改为重新登录
final class RetryLoginClickListener implements View.OnClickListener {
	final JMain main;

	RetryLoginClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		JMain.hideSoftInput(this.main);
		this.main.autoLogin = true;
		this.main.btnCancel.setOnClickListener(new JMainLogoutClickListener(this.main));
		// A false result marks the login as pending, shows cancel in place of login and shows
		// message 98.
		if (!this.main.doLogin()) {
			this.main.pendingLogin = true;
			this.main.btnLogin.setVisibility(View.GONE);
			this.main.btnCancel.setVisibility(View.VISIBLE);
			ActivityProxy.showMessageId(98);
		}
	}
}
