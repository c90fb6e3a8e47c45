/*
 * Reacts to a radio change on the trade page: when closeFlag is set it hands off to
 * resetCloseFlag, otherwise it re-enables both price buttons.
 */
package com.lorsaren.trade;

import android.widget.RadioGroup;

/** 交易页面单选项变化监听 */
final class TradeOrderTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final TradeOrderPage page;

    TradeOrderTypeChangeListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (page.closeFlag){
            TradeOrderPage.resetCloseFlag(page);
        } else {
            page.buyPriceButton.setEnabled(true);
            page.sellPriceButton.setEnabled(true);
        }
    }
}
