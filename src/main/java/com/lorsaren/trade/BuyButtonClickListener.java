/*
 * Handles a buy click: re-enables the sell price button first, ignores clicks the page's throttle
 * rejects, and otherwise submits the order.
 */
package com.lorsaren.trade;

import android.view.View;

import app.log.AppLog;

/** 交易页面买入点击 */
final class BuyButtonClickListener implements View.OnClickListener {

    final TradeOrderPage page;

    BuyButtonClickListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        page.sellPriceButton.setEnabled(true);
        if (page.clickThrottle.isTooSoon()) {
            AppLog.debug(TradeOrderPage.logTag, "买入按钮点击太快");
        } else {
            // Direction 0 means buy; the sell listener sets 1 before the same submitOrder call.
            page.direction = 0;
            TradeOrderPage.submitOrder(page);
        }

    }
}
