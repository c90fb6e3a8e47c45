/*
 * Confirms an order from the dialog: taps the throttle rejects are ignored, otherwise it starts
 * the order timer, posts message 86 and passes the stored order arguments to confirmEntrust.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import app.trade.tracking.Trackers;
import com.lorsaren.support.ActivityProxy;

/** 交易页面买入卖出 弹窗确认 */
final class OrderConfirmListener implements DialogInterface.OnClickListener {

    final TradeOrderPage page;
    /**
     * Arguments given at construction, handed to confirmEntrust as they are.
     */
    private final String[] orderArgs;

    OrderConfirmListener(TradeOrderPage page, String[] orderArgs) {
        this.page = page;
        this.orderArgs = orderArgs;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (page.clickThrottle.isTooSoon()) {
            return;
        }
        Trackers.orderTimer.beginOrder();
        ActivityProxy.showMessageId(86);
        TradeOrderPage.confirmEntrust(this.page, this.orderArgs);
    }
}
