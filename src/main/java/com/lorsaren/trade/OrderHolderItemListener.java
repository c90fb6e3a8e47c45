/*
 * Connects an OrderHolderPage list to that page's holding popup, forwarding the adapter view, row
 * view and row position.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.taxis.HeaderDataListener;

/**
 * Click and long click both call showHoldingPopup. Header clicks are ignored.
 */
final class OrderHolderItemListener implements HeaderDataListener {
	/**
	 * The page whose static popup helper each row event calls.
	 */
	final OrderHolderPage page;

	OrderHolderItemListener(OrderHolderPage paramOrderHolderPage) {
		this.page = paramOrderHolderPage;
	}

	@Override
	public final void onHeaderClick(View paramView, int paramInt) {
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		// No bounds check is done here; the position goes straight to showHoldingPopup.
		OrderHolderPage.showHoldingPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}

	@Override
	public final void onItemLongClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt) {
		OrderHolderPage.showHoldingPopup(this.page, paramAdapterView,
				paramView, paramInt);
	}
}
