/*
 * Holds only its page; each click runs the page's static chooseBank with no input from the clicked
 * view.
 */
package com.lorsaren.trade;

import android.view.View;

/**
 * Same action as ReloadClickListener, which calls TradeTransferPage.chooseBank.
 */
final class RetryClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	RetryClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		TradeTransferPage.chooseBank(this.page);
	}
}
