/*
 * Dialog button listener that cancels the dialog it belongs to; the page reference is stored but
 * this click never reads it.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final TradeTransferPage page;

	CancelDialogListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.cancel();
	}
}
