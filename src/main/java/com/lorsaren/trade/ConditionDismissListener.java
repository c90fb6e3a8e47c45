/*
 * Calls ConditionDealPage.clearBusy for its page each time the attached popup is dismissed,
 * however it was closed.
 */
package com.lorsaren.trade;

import android.widget.PopupWindow;

final class ConditionDismissListener implements PopupWindow.OnDismissListener {
	final ConditionDealPage page;

	ConditionDismissListener(ConditionDealPage paramConditionDealPage) {
		this.page = paramConditionDealPage;
	}

	@Override
	public final void onDismiss() {
		ConditionDealPage.clearBusy(this.page);
	}
}
