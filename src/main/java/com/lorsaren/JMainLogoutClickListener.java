/*
 * Cancel button during a login: it undoes JMainLoginClickListener's state, disconnects the request
 * manager and stops the quote connection. It then restores the login button and clears both stored
 * message texts.
 */
package com.lorsaren;

import android.view.View;

import com.trading.TradeSettings;

//取消登录事件
final class JMainLogoutClickListener implements View.OnClickListener {
	final JMain main;

	JMainLogoutClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		TradeSettings.enabled = true;
		this.main.pendingLogin = false;
		this.main.autoLogin = false;

		JMain.getRequestManager().disconnect();
		this.main.quoteManager.connection.stop();
		this.main.btnLogin.setVisibility(View.VISIBLE);
		this.main.btnCancel.setVisibility(View.GONE);
		// Clearing both texts keeps a later code 0 tip from showing text from the cancelled
		// attempt.
		this.main.errorText = "";
		this.main.messageText = "";
	}
}
