package com.lorsaren;

import android.content.DialogInterface;

// 服务器通知（代码37/85）
final class UpdateOkListener implements DialogInterface.OnClickListener {
	final JMain main;

	UpdateOkListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
