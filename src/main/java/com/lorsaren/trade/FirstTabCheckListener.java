/*
 * When the transfer-in tab becomes checked, switches the page to MODE_TRANSFER_IN and shows only
 * the second of the three panels. It then queues focus on the transfer-in amount field and calls
 * isReady unless DialogHelper.isConnected returns true.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.trading.DialogHelper;

final class FirstTabCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeTransferPage page;
	private final View first;
	private final View second;
	private final View third;

	FirstTabCheckListener(TradeTransferPage paramTradeTransferPage,
			View paramView1, View paramView2, View paramView3) {
		this.page = paramTradeTransferPage;
		this.first = paramView1;
		this.second = paramView2;
		this.third = paramView3;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// An unchecked event does nothing; the listener of the newly checked tab makes the switch.
		if (paramBoolean) {
			this.page.currentMode = TradeTransferPage.MODE_TRANSFER_IN;
			this.first.setVisibility(View.GONE);
			this.second.setVisibility(View.VISIBLE);
			this.third.setVisibility(View.GONE);
			this.page.scheduleFocus(
					this.page.inAmountInput);
			if (!DialogHelper.isConnected())
				this.page.isReady();
		}
	}
}
