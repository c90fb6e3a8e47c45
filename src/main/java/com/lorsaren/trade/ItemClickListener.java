/*
 * Opens the transfer page's flow detail for the tapped row, passing only the position; the view
 * and row id are unused.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final TradeTransferPage page;

	ItemClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView1,
			View paramView, int paramInt, long paramLong) {
		TradeTransferPage.showFlowDetail(this.page, paramInt);
	}
}
