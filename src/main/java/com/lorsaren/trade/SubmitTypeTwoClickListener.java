/*
 * Same flow as the type 01 submit but reads outAmountInput. No bank list gives a hint toast; an
 * amount that checkAmount accepts opens the password dialog with type "02".
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.support.ActivityProxy;
import com.lorsaren.yonganqihuo.R;

final class SubmitTypeTwoClickListener implements View.OnClickListener {
	final TradeTransferPage page;

	SubmitTypeTwoClickListener(TradeTransferPage paramTradeTransferPage) {
		this.page = paramTradeTransferPage;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.page.hasBankList) {
			String str = this.page.getResources()
					.getText(R.string.hint_no_bank_info).toString();
			ActivityProxy.showToast(str);
		} else {
			// The amount text goes to the dialog exactly as typed, with no trimming here.
			String localObject = this.page.outAmountInput.getText()
					.toString();
			// Nothing is submitted when checkAmount rejects the amount text.
			if (TradeTransferPage.checkAmount(this.page,
					localObject))
				TradeTransferPage.showPasswordDialog(this.page, "02",
						localObject);
		}
	}
}
