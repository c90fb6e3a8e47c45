/*
 * Click handler that calls the login activity's exitTrade, the same action as
 * TradeLoginCloseListener.
 */
package com.lorsaren.trade;

import android.view.View;

/** 登录活动 点击退出 */
final class TradeLoginRetryListener implements View.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginRetryListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.exitTrade();
    }
}
