package com.brilaria.session;

import android.content.DialogInterface;

import app.trade.tracking.Trackers;

/**
 * OK button of TradeManager's order confirmation: sends the order. args are contract code, price
 * and exchange index, as TradeManager.submitOrder reads them.
 */
final class OrderConfirmListener implements DialogInterface.OnClickListener {

	private final TradeManager manager;
	private final String[] args;

	OrderConfirmListener(TradeManager manager, String[] args) {
		this.manager = manager;
		this.args = args;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Trackers.orderTimer.beginOrder();
		this.manager.submitOrder(this.args);
	}
}
