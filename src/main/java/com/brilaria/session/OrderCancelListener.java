package com.brilaria.session;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/**
 * Cancel button of TradeManager's order confirmation: nothing is sent, the next order opens
 * again and the progress indicator goes away.
 */
final class OrderCancelListener implements DialogInterface.OnClickListener {

	private final TradeManager manager;

	OrderCancelListener(TradeManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.manager.offsetFlag = 0;
		ActivityProxy.showMessageId(87);
	}
}
