/*
 * Runnable that calls updateBankInfo on its TradeTransferPage when run.
 */
package com.lorsaren.trade;

final class RefreshTask implements Runnable {
	final TradeTransferPage page;

	RefreshTask(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void run() {
		this.page.updateBankInfo();
	}
}
