/*
 * Long-press handler for the taxis front page. It maps the list position to a data row, loads the
 * market's cached list into the shared temp cache, selects that row and opens the quick-trade
 * popup. While the popup is open, pendingFlag is true and list refresh is off;
 * TaxisItemDismissListener reverses both.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.log.Logger2;
import app.market.MarketCache;
import app.market.TempMarketCache;

final class TaxisItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    TaxisItemLongClickListener(TaxisFrontPageView taxisfrontpageview, Context context1)
    {
        frontPage = taxisfrontpageview;
        context = context1;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = false;
        Logger2.debugLogger.debug("TaxisFrontPageView", (new StringBuilder("position=")).append(i).toString());
        // skip the header rows in front of the data rows
        if (frontPage.specialType && frontPage.showHeader)
        {
            // With special type and header both on, two rows come before the data: position 1 is
            // refused, and position 5 maps to data row 3.
            if (i == 1)
            {
                // Returning false leaves the press unconsumed and opens no popup.
                return flag;
            }
            i -= 2;
        } else
        {
            // Otherwise one row comes first: position 1 becomes row 0, and position 0 becomes -1,
            // which the check below refuses.
            i--;
        }
        if (i < 0)
        {
            return flag;
        }
        MarketCache marketcache = new MarketCache(frontPage.marketId);
        TempMarketCache.getInstance().fillCache(marketcache.getCachedList());
        TempMarketCache.getInstance().selectAt(i);
        (new FastTradeMenu(context, new TaxisItemDismissListener(this))).show(frontPage.listView, view);
        frontPage.pendingFlag = true;
        frontPage.listView.setRefreshEnabled(!frontPage.pendingFlag);
        return true;
    }

    final TaxisFrontPageView frontPage;
    private final Context context;
}
