/*
 * Opens the page's password dialog with type "05" once a bank list is loaded; without one it only
 * shows a hint toast.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

final class ChannelClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	ChannelClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.page.hasBankList) {
			String str = this.page.getResources()
					.getText(R.string.hint_no_bank_info).toString();
			ActivityProxy.showToast(str);
		} else {
			// No amount text is passed here, unlike the type 01 and 02 submits.
			TradeTransferPage.showPasswordDialog(this.page, "05", null);
		}
	}
}
