/*
 * Dialog button listener that dismisses its dialog; unlike CancelDialogListener it calls dismiss,
 * so no cancel listener fires.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final TradeTransferPage page;

	DismissDialogListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
	}
}
