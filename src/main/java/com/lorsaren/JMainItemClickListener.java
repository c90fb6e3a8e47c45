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
		// position indexes savedNames directly, so the popup rows have to list savedNames in the
		// same order. The cursor goes to the end of each field.
		String name = ((SavedAccount) this.main.savedNames.get(position)).getUserName();
		String pwd = ((SavedAccount) this.main.savedNames.get(position)).getPassword();
		this.main.loginNameEdit.setText(name);
		this.main.loginNameEdit.setSelection(this.main.loginNameEdit.getText().length());
		this.main.loginPwdEdit.setText(pwd);
		this.main.loginPwdEdit.setSelection(this.main.loginPwdEdit.getText().length());
		this.main.accountPopup.dismiss();
	}
}
