/*
 * Scroll listener that changes the shared AppSession subscription as the list scrolls. While
 * dragging it subscribes with a null commodity; once the list is idle it subscribes to the range
 * the two ints give.
 */
package com.lorsaren.trade;

import com.brivelio.render.AppSession;
import com.quarinex.data.Commodity;
import com.lorsaren.taxis.ScrollIdleListener;

final class OrderHolderPushCallback extends ScrollIdleListener {
	final OrderHolderPage page;

	OrderHolderPushCallback(OrderHolderPage paramOrderHolderPage) {
		this.page = paramOrderHolderPage;
	}

	@Override
	public final void onScrollDragging(int paramInt1, int paramInt2) {
		AppSession.getInstance().subscribe((Commodity) null);
	}

	@Override
	public final void onScrollIdle(int paramInt1, int paramInt2) {
		AppSession.getInstance().subscribeRange(paramInt1, paramInt2);
	}
}
