package com.lorsaren;

import android.view.View;

import com.trading.TradeSettings;
import com.lorsaren.support.ActivityProxy;

// 登录按钮点击事件
final class JMainLoginClickListener implements View.OnClickListener {
	final JMain main;

	JMainLoginClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		JMain.prepareLogin(this.main);
		this.main.lastUserName = this.main.loginNameEdit.getText().toString();
		this.main.lastPassword = this.main.loginPwdEdit.getText().toString();
		this.main.autoLogin = true;
		TradeSettings.enabled = false;
		boolean result = this.main.doLogin();
		if (!result) {
			this.main.pendingLogin = true;
			this.main.loginButton.setVisibility(View.GONE);
			this.main.cancelButton.setVisibility(View.VISIBLE);
			ActivityProxy.postCode(98);
		}
		this.main.session.marketSettings.manualLogin = 1;
		this.main.session.marketSettings.loginFlag = 1;
		this.main.session.marketSettings.save();
	}
}
