/*
 * OK button of the connection failure message. It only dismisses the dialog and starts no retry.
 */
package com.lorsaren;

import android.content.DialogInterface;

// 连接失败提示
final class MessageOkListener implements DialogInterface.OnClickListener {
	final JMain main;

	MessageOkListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
