/*
 * Dialog button handler that finishes the login activity directly, where the click listeners here
 * go through exitTrade.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

/** 关闭登录活动 */
final class TradeLoginExitListener implements DialogInterface.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginExitListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
