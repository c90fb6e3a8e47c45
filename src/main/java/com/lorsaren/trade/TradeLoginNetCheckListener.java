/*
 * Click handler that opens server selection only while DialogHelper reports no connection; once
 * connected, the click does nothing.
 */
package com.lorsaren.trade;

import android.view.View;

import com.trading.DialogHelper;

/** 登录页面 未连接时点击打开服务器选择 */
final class TradeLoginNetCheckListener implements View.OnClickListener {

    final TradeLoginFragment fragment;

    TradeLoginNetCheckListener(TradeLoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (!DialogHelper.isConnected()) {
            fragment.openServerSelect();
        }

    }
}
