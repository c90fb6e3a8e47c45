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
		// The end is exclusive: with first visible 3 and last visible 10, the second argument is 11.
		int j = this.page.listView.getLastVisiblePosition() + 1;
		AppSession.getInstance().subscribeRange(i, j);
	}
}
