/*
 * When the flow tab becomes checked, switches the page to MODE_TRANSFER_FLOW, shows only the third
 * panel and calls isReady unless DialogHelper.isConnected returns true.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.trading.DialogHelper;

final class SecondTabCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeTransferPage page;
	private final View first;
	private final View second;
	private final View third;

	SecondTabCheckListener(TradeTransferPage paramTradeTransferPage,
			View paramView1, View paramView2, View paramView3) {
		this.page = paramTradeTransferPage;
		this.first = paramView1;
		this.second = paramView2;
		this.third = paramView3;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// A tab losing its check does nothing.
		if (paramBoolean) {
			this.page.currentMode = TradeTransferPage.MODE_TRANSFER_FLOW;
			// Unlike the transfer-in tab, no focus is scheduled here.
			this.first.setVisibility(View.GONE);
			this.second.setVisibility(View.GONE);
			this.third.setVisibility(View.VISIBLE);
			if (!DialogHelper.isConnected())
				this.page.isReady();
		}
	}
}
