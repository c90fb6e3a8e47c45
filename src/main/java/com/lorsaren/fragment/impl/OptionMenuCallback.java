/*
 * Handles the actions of the quick-trade popup menu. Action 1 marks the self list as changed and
 * shows a toast. Actions 2 and 3 open fast trade for selling or buying. Action 4 forwards code 481
 * to the trade navigator. Action 5 shows a FastTradeDialog built on the owner's context.
 */
package com.lorsaren.fragment.impl;

import com.brivelio.render.AppSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fasttrade.FastTradeDialog;
import com.lorsaren.market.MenuActionListener;
import com.lorsaren.support.ActivityProxy;
import com.lorsaren.support.TradeNavigator;
import com.lorsaren.yonganqihuo.R;

final class OptionMenuCallback implements MenuActionListener {
    OptionMenuCallback(FastTradeMenu fasttrademenu) {
        owner = fasttrademenu;
    }

    @Override
    public final void onMenuAction(int i) {
        switch (i) {
        default:
            break;
        case 1: 
            // Adds the shown symbol to the watchlist or takes it off, as the detail menu's 201 does.
            AppSession appsession = AppSession.getInstance();
            // In self mode only delete mode counts, and add mode is checked only outside self
            // mode; every other combination changes nothing and shows no toast.
            if (appsession.isSelfMode()) {
                if (appsession.isDeleteMode()) {
                    appsession.setSelfChanged(true);
                    ActivityProxy.showToast(owner.context.getResources().getText(R.string.delete_self_success).toString());
                }
            } else if (appsession.isAddMode()) {
                appsession.setSelfChanged(true);
                ActivityProxy.showToast(owner.context.getResources().getText(R.string.add_self_success).toString());
            }
            break;
        case 2: // '\002'
            FastTradeMenu.openFastTrade(owner, "fastSell");
            break;
        case 3: // '\003'
            FastTradeMenu.openFastTrade(owner, "fastBuy");
            break;
        case 4: // '\004'
            TradeNavigator.getInstance().handleMenuAction(owner.context, 481);
            break;
        // The cast throws ClassCastException when the menu was built with a context that is not an
        // AbstractActivity.
        case 5: // '\005'
            (new FastTradeDialog((AbstractActivity)owner.context)).show();
            break;
        }
    }

    final FastTradeMenu owner;
}
