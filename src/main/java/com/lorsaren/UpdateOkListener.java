/*
 * Dismisses the notice, then runs JMainLogoutClickListener's onClick with a null view, so the form
 * resets as it does on logout.
 */
package com.lorsaren;

import android.content.DialogInterface;

// 服务器通知（代码37/85）：登录被拒，表单回到可再次登录的状态
final class UpdateOkListener implements DialogInterface.OnClickListener {
	final JMain main;

	UpdateOkListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new JMainLogoutClickListener(this.main).onClick(null);
	}
}
