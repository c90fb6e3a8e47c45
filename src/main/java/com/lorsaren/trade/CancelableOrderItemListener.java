/*
 * Routes list rows of a CancelableOrderPage to showCancelPopup, passing the adapter view, row view
 * and position unchanged.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.taxis.HeaderDataListener;

final class CancelableOrderItemListener implements HeaderDataListener {
	final CancelableOrderPage page;

	CancelableOrderItemListener(CancelableOrderPage paramCancelableOrderPage) {
		this.page = paramCancelableOrderPage;
	}

	/**
	 * Header clicks do nothing.
	 */
	@Override
	public final void onHeaderClick(View paramView, int paramInt) {
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		CancelableOrderPage.showCancelPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}

	/**
	 * A long click opens the same popup as a plain click, so both gestures lead to the one cancel
	 * menu.
	 */
	@Override
	public final void onItemLongClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		CancelableOrderPage.showCancelPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}
}
