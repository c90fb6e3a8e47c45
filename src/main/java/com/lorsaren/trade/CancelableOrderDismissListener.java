/*
 * Calls CancelableOrderPage.clearLoading for its page whenever the attached popup is dismissed,
 * whatever closed it.
 */
package com.lorsaren.trade;

import android.widget.PopupWindow;

final class CancelableOrderDismissListener implements PopupWindow.OnDismissListener {
	final CancelableOrderPage page;

	CancelableOrderDismissListener(CancelableOrderPage paramCancelableOrderPage) {
		this.page = paramCancelableOrderPage;
	}

	@Override
	public final void onDismiss() {
		CancelableOrderPage.clearLoading(this.page);
	}
}
