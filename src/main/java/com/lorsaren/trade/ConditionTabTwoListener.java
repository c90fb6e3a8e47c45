/*
 * When its tab becomes checked, sets condition type 2 and runs showTriggeredTab. The event for a
 * tab losing its check is ignored, so each switch runs one refresh.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class ConditionTabTwoListener implements CompoundButton.OnCheckedChangeListener {
	final ConditionDealPage page;

	ConditionTabTwoListener(ConditionDealPage paramConditionDealPage) {
		this.page = paramConditionDealPage;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean) {
			this.page.conditionType = 2;
			ConditionDealPage.showTriggeredTab(this.page);
		}
	}
}
