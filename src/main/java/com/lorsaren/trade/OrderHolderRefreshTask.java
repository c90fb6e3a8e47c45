/*
 * Runnable that calls isReady on its OrderHolderPage when run and does no other work.
 */
package com.lorsaren.trade;

final class OrderHolderRefreshTask implements Runnable {
	final OrderHolderPage page;

	OrderHolderRefreshTask(OrderHolderPage paramOrderHolderPage) {
		this.page = paramOrderHolderPage;
	}

	@Override
	public final void run() {
		this.page.isReady();
	}
}
