/*
 * Re-enables push with the current push token when the exit dialog is cancelled instead of
 * answered.
 */
package com.lorsaren;

import app.crypto.PushHelper;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.android.tpush.XGPushConfig;

final class AbstractActivityCancelListener implements android.content.DialogInterface.OnCancelListener {
	final AbstractActivity activity;
	private final Context context;

	AbstractActivityCancelListener(AbstractActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		// Runs on a back press or an outside touch, not on either button.
		PushHelper.setPushEnabled(this.context, XGPushConfig.getToken(this.context));
	}
}
