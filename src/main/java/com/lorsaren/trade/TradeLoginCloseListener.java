/*
 * Click handler that delegates to the login activity's exitTrade, the same call
 * TradeLoginRetryListener makes.
 */
package com.lorsaren.trade;

import android.view.View;

/** 登录活动关闭点击 */
final class TradeLoginCloseListener implements View.OnClickListener {

    final TradeLoginActivity activity;

    TradeLoginCloseListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.exitTrade();
    }
}
