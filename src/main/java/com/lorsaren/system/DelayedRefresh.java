package com.lorsaren.system;

import android.content.DialogInterface;

/**
 * OK of "password changed, log in again": back to the login screen.
 */
final class DelayedRefresh implements DialogInterface.OnClickListener {
	final SystemSettingActivity activity;

	DelayedRefresh(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.returnToMainScreen(true);
	}
}
