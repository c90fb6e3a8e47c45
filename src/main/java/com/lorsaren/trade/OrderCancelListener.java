/*
 * Cancel handler for the order dialog; it only posts a message id through ActivityProxy and leaves
 * the page state untouched.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.support.ActivityProxy;

/** 交易页面买入卖出 弹窗取消 */
final class OrderCancelListener implements DialogInterface.OnClickListener {

    final TradeOrderPage page;

    OrderCancelListener(TradeOrderPage page) {
        this.page = page;
    }

    public final void onClick(DialogInterface dialog, int which) {
         ActivityProxy.showMessageId('\u0057');
    }
}
