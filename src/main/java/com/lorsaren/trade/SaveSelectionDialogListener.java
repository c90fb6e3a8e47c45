/*
 * Dialog button handler that, while DialogHelper.isConnected returns false, submits the
 * condition-order selections, shows message id 86 and records pending parameters on the page.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.trading.DialogHelper;
import com.lorsaren.support.ActivityProxy;

final class SaveSelectionDialogListener implements DialogInterface.OnClickListener {
	final ConditionOrderPage owner;
	private final String[] selections;

	SaveSelectionDialogListener(ConditionOrderPage paramConditionOrderPage,
			String[] paramArrayOfString) {
		this.owner = paramConditionOrderPage;
		this.selections = paramArrayOfString;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		if (!DialogHelper.isConnected()) {
			this.owner.accountManager
					.submitCondOrder(this.selections);
			ActivityProxy.showMessageId(86);
			try {
				// Needs at least eight selections and a non-null orderHolder. Any exception leaves
				// pendingParams as it was, after the submit above has already run.
				this.owner.pendingParams = new String[] {
						this.owner.accountManager.orderHolder.exchangeCode,
						this.owner.accountManager.orderHolder.commodityCode,
						this.selections[6], this.selections[7] };
			} catch (Exception localException) {
			}
		}
	}
}
