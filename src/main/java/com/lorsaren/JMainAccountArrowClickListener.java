/*
 * Opens the saved-account popup only when at least one name is saved; a null or empty list makes
 * the click do nothing.
 */
package com.lorsaren;

import android.view.View;

// 下拉箭头：弹出已保存的账户列表
final class JMainAccountArrowClickListener implements View.OnClickListener {
	final JMain main;

	JMainAccountArrowClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.main.savedNames != null && !this.main.savedNames.isEmpty()) {
			JMain.showAccountPopup(this.main);
		}
	}
}
