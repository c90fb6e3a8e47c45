/*
 * Fills the login name and password fields from the chosen saved account and closes the account
 * popup.
 */
package com.lorsaren;

import app.core.store.SavedAccount;

import android.view.View;
import android.widget.AdapterView;

// 下拉选择账户
final class JMainItemClickListener implements AdapterView.OnItemClickListener {
	final JMain main;

	JMainItemClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long l) {
		String name = ((SavedAccount) this.main.savedNames.get(position)).getUserName();
		String pwd = ((SavedAccount) this.main.savedNames.get(position)).getPassword();
		this.main.etLoginName.setText(name);
		// Puts the cursor after the text so typing appends to it.
		this.main.etLoginName.setSelection(this.main.etLoginName.getText().length());
		this.main.etLoginPwd.setText(pwd);
		this.main.etLoginPwd.setSelection(this.main.etLoginPwd.getText().length());
		this.main.accountPopup.dismiss();
	}
}
