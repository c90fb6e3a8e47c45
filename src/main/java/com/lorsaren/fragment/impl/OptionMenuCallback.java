package com.lorsaren.fragment.impl;

import com.brivelio.render.AppSession;
import com.lorsaren.AbstractActivity;
import com.lorsaren.fasttrade.FastTradeDialog;
import com.lorsaren.support.TradeNavigator;

/**
 * Handles fast-trade menu choices 1 to 5; any other id is ignored.
 */
final class OptionMenuCallback implements MenuActionListener {
    OptionMenuCallback(FastTradeMenu fasttrademenu) {
        owner = fasttrademenu;
    }

    @Override
    public final void onMenuSelected(int i) {
        switch (i) {
        default:
            break;
        case 1: 
            AppSession appsession = AppSession.getInstance();
            // When logged in, enabling depends only on whether the menu id is 28672. When not
            // logged in, the session is shown instead.
            if (AppSession.isLoggedIn()) {
                if (owner.menuId != 28672) {
                    appsession.setEnabled(false);
                    break;
                }
                appsession.setEnabled(true);
                break;
            }
            appsession.show();
            break;
        case 2: // '\002'
            FastTradeMenu.access$1100(owner, "fastSell");
            break;
        case 3: // '\003'
            FastTradeMenu.access$1100(owner, "fastBuy");
            break;
        case 4: // '\004'
            TradeNavigator.getInstance().handleMenuAction(owner.context, 481);
            break;
        case 5: // '\005'
            (new FastTradeDialog((AbstractActivity)owner.context)).show();
            break;
        }
    }

    final FastTradeMenu owner;
}
