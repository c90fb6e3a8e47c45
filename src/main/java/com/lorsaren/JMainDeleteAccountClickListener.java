/*
 * Delete handler for one saved-account row. It removes the stored account and clears matching
 * saved credentials and login fields. It then drops the entry from JMain's in-memory list and
 * refreshes the popup.
 */
package com.lorsaren;

import app.core.store.SavedAccount;

import android.view.View;

//点击删除按钮事件
final class JMainDeleteAccountClickListener implements View.OnClickListener {
	final JMainSavedAccountAdapter adapter;
	/**
	 * Row index captured when the row view was built.
	 */
	private final int position;

	JMainDeleteAccountClickListener(JMainSavedAccountAdapter adapter, int index) {
		super();
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.main.recentNameStore.removeAccount(position);
		// The store removal above always runs, while the bounds check keeps get and remove inside
		// the in-memory list.
		if (!this.adapter.main.savedNames.isEmpty()
				&& position < this.adapter.main.savedNames.size()) {
			String compareNames = ((SavedAccount) this.adapter.main.savedNames
					.get(position)).getUserName();
			String loginName = this.adapter.main.etLoginName
					.getText().toString();

			// An empty name never matches, so blank saved credentials are left alone.
			if (!compareNames.equals("")
					&& compareNames
							.equals(this.adapter.main.session.tradeSettings.loginName)) {
				this.adapter.main.session.tradeSettings.loginName = "";
				this.adapter.main.session.tradeSettings.password = "";
				this.adapter.main.session.tradeSettings.save();
			}

			// Clears the fields only if they show the deleted account.
			if (!loginName.equals("") && loginName.equals(compareNames)) {
				this.adapter.main.etLoginName.setText("");
				this.adapter.main.etLoginPwd.setText("");
			}

			this.adapter.main.savedNames.remove(position);
		}
		JMain.refreshSavedNames(this.adapter.main);
	}

}
