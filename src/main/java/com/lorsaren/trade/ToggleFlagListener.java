/*
 * Persists a checkbox state as the addWarnMsg setting. On each change, checked or not, it gets a
 * TradeConfig through create with the page context, sets the flag and saves it.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class ToggleFlagListener implements CompoundButton.OnCheckedChangeListener {
	final ConditionOrderPage owner;

	ToggleFlagListener(ConditionOrderPage paramConditionOrderPage) {
		this.owner = paramConditionOrderPage;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		TradeConfig localTradeConfig = TradeConfig.create(this.owner.context);
		localTradeConfig.addWarnMsg = paramBoolean;
		localTradeConfig.savePrefs();
	}
}
