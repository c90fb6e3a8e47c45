package com.lorsaren.trade;

import android.view.View;

/**
 * Same action as RetryClickListener, which calls TradeTransferPage.access$2200.
 */
final class ReloadClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	ReloadClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		TradeTransferPage.access$2200(this.page);
	}
}
