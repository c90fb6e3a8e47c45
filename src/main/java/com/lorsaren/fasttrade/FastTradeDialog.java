/*
 * Starts the condition-order flow from the activity it is given. show returns at once when
 * AppSession refuses trading; otherwise it opens exactly one screen, checking for the risk tip
 * first, then trade login, then the trade screen.
 */
package com.lorsaren.fasttrade;

import com.brivelio.render.AppSession;
import com.trading.TradeSettings;
import com.lorsaren.AbstractActivity;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.trade.RiskTipActivity;
import com.lorsaren.trade.TradeActivity;
import com.lorsaren.trade.TradeLoginActivity;
import com.lorsaren.yonganqihuo.R;

/**
 * 条件交易入口：先风险提示，未登录交易时先登录，再打开交易界面的条件单页。
 */
public final class FastTradeDialog {

	private final AbstractActivity activity;

	public FastTradeDialog(AbstractActivity activity) {
		this.activity = activity;
	}

	public final void show() {
		// The same order of checks as FastTradeMenu.openFastTrade; 102 is the condition-order
		// type that RiskTipActivity and TradeLoginActivity carry on to the condition page.
		if (!AppSession.getInstance().canTrade(activity)) {
			return;
		}
		String conditionTitle = activity.getResources().getString(R.string.condition_deal);
		if (TradeNavigator.needsRiskTip()) {
			activity.startActivityWithInfo(RiskTipActivity.class,
					"" + activity.getResources().getText(R.string.riskHint),
					TradeSettings.getRiskText(), 102);
		} else if (!TradeSettings.upgradeNeeded) {
			// Chosen only when no risk tip is needed and upgradeNeeded is false; the login gets
			// the "conditionDeal" flag.
			activity.startActivityWithInfo(TradeLoginActivity.class, "conditionDeal", conditionTitle, 122);
		} else {
			// The trade screen opens straight away only when upgradeNeeded is true.
			activity.startActivityWithInfo(TradeActivity.class, "", conditionTitle, -1);
		}
	}
}
