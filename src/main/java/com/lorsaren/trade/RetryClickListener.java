package com.lorsaren.trade;

import android.view.View;

/**
 * Same action as ReloadClickListener, which calls TradeTransferPage.access$2200.
 */
final class RetryClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	RetryClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		TradeTransferPage.access$2200(this.page);
	}
}
