/*
 * Login button handler: it copies the field values into JMain and tries doLogin. When doLogin
 * returns false, it swaps in the cancel button and shows message 98 while the login is pending.
 */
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
		JMain.hideSoftInput(this.main);
		this.main.lastUserName = this.main.etLoginName.getText().toString();
		this.main.lastPassword = this.main.etLoginPwd.getText().toString();
		this.main.autoLogin = true;
		// JMainLogoutClickListener sets this back to true when the user cancels.
		TradeSettings.enabled = false;
		boolean result = this.main.doLogin();
		if (!result) {
			this.main.pendingLogin = true;
			this.main.btnLogin.setVisibility(View.GONE);
			this.main.btnCancel.setVisibility(View.VISIBLE);
			ActivityProxy.showMessageId(98);
		}
		// Records a manual login and sets the login flag whether or not doLogin succeeded.
		// resetAppState later clears loginFlag.
		this.main.session.marketSettings.manualLogin = 1;
		this.main.session.marketSettings.loginFlag = 1;
		this.main.session.marketSettings.save();
	}
}
