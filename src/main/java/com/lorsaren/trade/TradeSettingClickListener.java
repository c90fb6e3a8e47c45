/*
 * Click handler that calls the static TradeSettingActivity.exitTrade with its activity, whichever
 * view was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

/** 设置页面按钮点击 */
final class TradeSettingClickListener implements View.OnClickListener {

    final TradeSettingActivity activity;

    TradeSettingClickListener(TradeSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        TradeSettingActivity.exitTrade(this.activity);
    }
}
