package com.lorsaren;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// 版本过低：打开应用的下载页后退出
final class UpgradeClickListener implements DialogInterface.OnClickListener {
	final JMain main;

	UpgradeClickListener(JMain activity) {
		super();
		this.main = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + this.main.getPackageName()));
		try {
			this.main.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		// Runs whether or not the store opened, because ActivityNotFoundException is caught and
		// ignored above.
		this.main.logoutAndExit();
	}
}
