/*
 * On click, opens the trade screen with an empty argument, but only while DialogHelper reports no
 * connection and the test_switch string is not "1".
 */
package com.lorsaren.market;

import android.view.View;

import com.trading.DialogHelper;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.yonganqihuo.R;

final class TickDealTestClickListener implements View.OnClickListener {

    final TickDealDetailActivity activity;

    TickDealTestClickListener(TickDealDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!DialogHelper.isConnected() && !activity.getResources().getText(R.string.test_switch).toString().equals("1")) {
            TradeNavigator.getInstance().navigateToTrade(activity, "");
        }
    }
}
