package com.lorsaren.trade;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Reports a successful password change to the calling activity.
 */
final class ModifyPasswordSuccessListener implements DialogInterface.OnClickListener {
	final ModifyTradePasswordActivity activity;

	ModifyPasswordSuccessListener(ModifyTradePasswordActivity paramModifyTradePasswordActivity) {
		this.activity = paramModifyTradePasswordActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent();
		localIntent.putExtra("modify_password_success", true);
		// -1 is Activity.RESULT_OK. The result must be set before finishWithAnimation so the caller receives
		// it.
		this.activity.setResult(-1, localIntent);
		this.activity.finishWithAnimation();
	}
}
