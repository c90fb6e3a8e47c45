/*
 * Empties the password field and hides its clear button, since an empty field has nothing left to
 * clear.
 */
package com.lorsaren;

import android.view.View;

// 清空密码
final class ClearPasswordClickListener implements View.OnClickListener {
	final JMain main;

	ClearPasswordClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		this.main.etLoginPwd.setText("");
		this.main.ivDelLoginPassword.setVisibility(View.GONE);
	}
}
