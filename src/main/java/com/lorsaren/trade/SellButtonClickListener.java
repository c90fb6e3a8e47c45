/*
 * Handles a sell click: re-enables the buy price button first, ignores clicks the page's throttle
 * rejects, and otherwise submits the order.
 */
package com.lorsaren.trade;

import android.view.View;

import app.log.AppLog;

/** 交易页面卖出点击 */
final class SellButtonClickListener implements View.OnClickListener {

    final TradeOrderPage page;

    SellButtonClickListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        page.buyPriceButton.setEnabled(true);
        if (page.clickThrottle.isTooSoon()) {
            AppLog.debug(TradeOrderPage.logTag, "卖出按钮点击太快");
        } else {
            // Direction 1 means sell; the buy listener sets 0 before the same submitOrder call.
            page.direction = 1;
            TradeOrderPage.submitOrder(page);
        }

    }
}
