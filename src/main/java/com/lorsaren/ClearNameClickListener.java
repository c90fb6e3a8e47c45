/*
 * Empties the login name field and hides its clear button, since an empty field has nothing left
 * to clear.
 */
package com.lorsaren;

import android.view.View;

// 清空用户名
final class ClearNameClickListener implements View.OnClickListener {
	final JMain main;

	ClearNameClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(View view) {
		this.main.etLoginName.setText("");
		this.main.ivDelLoginName.setVisibility(View.GONE);
	}
}
