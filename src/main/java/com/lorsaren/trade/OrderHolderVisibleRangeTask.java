package com.lorsaren.trade;

import com.brivelio.render.AppSession;

/**
 * Subscribes using the list's visible positions.
 */
final class OrderHolderVisibleRangeTask implements Runnable {
	final OrderHolderPage page;

	OrderHolderVisibleRangeTask(OrderHolderPage paramOrderHolderPage) {
		this.page = paramOrderHolderPage;
	}

	@Override
	public final void run() {
		int i = this.page.listView.getFirstVisiblePosition();
		// Example: with first visible 3 and last visible 10, the second argument is 13.
		int j = this.page.listView.getLastVisiblePosition() + i;
		AppSession.getInstance().subscribeRange(i, j);
	}
}
