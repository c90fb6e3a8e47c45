/*
 * Dialog button handler that only shows message id 87 through ActivityProxy; it leaves both the
 * dialog and its page reference alone.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

final class ShowMessageDialogListener implements DialogInterface.OnClickListener {
	final ConditionOrderPage owner;

	ShowMessageDialogListener(ConditionOrderPage paramConditionOrderPage) {
		this.owner = paramConditionOrderPage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		ActivityProxy.showMessageId(87);
	}
}
