package com.lorsaren.trade;

/**
 * Runs the same refresh as the type-1 tab, showNotTriggerTab.
 */
final class ConditionRefreshTask implements Runnable {
	final ConditionDealPage page;

	ConditionRefreshTask(ConditionDealPage paramConditionDealPage) {
		this.page = paramConditionDealPage;
	}

	@Override
	public final void run() {
		ConditionDealPage.showNotTriggerTab(this.page);
	}
}
