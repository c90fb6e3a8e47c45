package com.lorsaren;

import app.core.store.SavedAccount;

import android.view.View;

//点击删除按钮事件
final class JMainDeleteAccountClickListener implements View.OnClickListener {
	final JMainSavedAccountAdapter adapter;
	private final int position;

	JMainDeleteAccountClickListener(JMainSavedAccountAdapter adapter, int index) {
		super();
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public final void onClick(View view) {
		// The store entry goes first. The in-memory list shrinks only if the position still
		// exists, so a stale index leaves savedNames unchanged.
		this.adapter.main.recentNameStore.removeAt(position);
		if (!this.adapter.main.savedNames.isEmpty()
				&& position < this.adapter.main.savedNames.size()) {
			String compareNames = ((SavedAccount) this.adapter.main.savedNames
					.get(position)).getUserName();
			String loginName = this.adapter.main.loginNameEdit
					.getText().toString();

			// Empty names never match. Deleting the account saved in the session also wipes its
			// stored credentials.
			if (!compareNames.equals("")
					&& compareNames
							.equals(this.adapter.main.session.account.userName)) {
				this.adapter.main.session.account.userName = "";
				this.adapter.main.session.account.password = "";
				this.adapter.main.session.account.save();
			}

			// Clears the fields if they show the deleted account.
			if (!loginName.equals("") && loginName.equals(compareNames)) {
				this.adapter.main.loginNameEdit.setText("");
				this.adapter.main.loginPwdEdit.setText("");
			}

			this.adapter.main.savedNames.remove(position);
		}
		JMain.refreshAccountList(this.adapter.main);
	}

}
