/*
 * Calls OrderHolderPage.clearBusy for its page each time the attached popup is dismissed, whatever
 * closed it.
 */
package com.lorsaren.trade;

import android.widget.PopupWindow;

final class OrderHolderDismissListener implements PopupWindow.OnDismissListener {
	final OrderHolderPage page;

	OrderHolderDismissListener(OrderHolderPage paramOrderHolderPage) {
		this.page = paramOrderHolderPage;
	}

	@Override
	public final void onDismiss() {
		OrderHolderPage.clearBusy(this.page);
	}
}
