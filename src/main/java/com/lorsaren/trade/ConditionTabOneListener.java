/*
 * When its tab becomes checked, sets condition type 1 and runs showNotTriggerTab, the same refresh
 * ConditionRefreshTask performs; losing the check does nothing.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class ConditionTabOneListener implements CompoundButton.OnCheckedChangeListener {
	final ConditionDealPage page;

	ConditionTabOneListener(ConditionDealPage paramConditionDealPage) {
		this.page = paramConditionDealPage;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean) {
			this.page.conditionType = 1;
			ConditionDealPage.showNotTriggerTab(this.page);
		}
	}
}
