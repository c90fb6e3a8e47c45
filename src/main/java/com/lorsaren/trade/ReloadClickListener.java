/*
 * Click handler bound to a TradeTransferPage; the clicked view is ignored, so every view using it
 * gets the same result.
 */
package com.lorsaren.trade;

import android.view.View;

/**
 * Same action as RetryClickListener, which calls TradeTransferPage.chooseBank.
 */
final class ReloadClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	ReloadClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		TradeTransferPage.chooseBank(this.page);
	}
}
