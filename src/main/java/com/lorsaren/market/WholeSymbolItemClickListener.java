/*
 * Handles a pick in the sub-market popup. Index 0 selects the whole market, and any other index
 * selects the sub-market at index - 1 in the activity's list. A new pick replaces the market cache
 * and title and sets the request parameters, then asks the session for data: a sorted request if
 * scrolling is set, otherwise a snapshot. Picking the current entry only closes the popup.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.log.AppLog;
import app.market.MarketCache;
import app.crypto.ArrayUtil;

import com.quarinex.data.SubmarketRecord;
import com.lorsaren.support.ActivityProxy;

final class WholeSymbolItemClickListener implements AdapterView.OnItemClickListener {
    final WholeSymbolListActivity activity;

    WholeSymbolItemClickListener(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        if (this.activity.subMarketIndex != index) {
            int marketId = this.activity.marketId;
            int marketType = this.activity.marketBlock;
            if (index == 0) {
                this.activity.subMarketMode = false;
                AppLog.debug("WholeSymbolListActivity", "选中全部子市场。");
                this.activity.marketCache = new MarketCache(this.activity.marketId);
                this.activity.titleView.setTitle(this.activity.titleName);
            } else {
                this.activity.subMarketMode = true;
                // Popup entry 0 is the whole market, so entry 1 maps to subMarkets element 0.
                short subMarketId = ((SubmarketRecord) this.activity.subMarkets.get(index - 1)).id;
                this.activity.subMarketId = subMarketId;
                String str = ArrayUtil.toText(((SubmarketRecord) this.activity.subMarkets.get(index - 1)).name);
                AppLog.debug("WholeSymbolListActivity", "选中" + str + " 市场");
                // The cache key combines the market and the sub-market; for example, market 5 with
                // sub-market 3 gives 5 * 100 + 3 + 1 = 504.
                this.activity.marketCache = new MarketCache((this.activity.marketId * 100) + subMarketId + 1);
                this.activity.titleView.setTitle(str);
                // A sub-market request uses block type 2 and puts the sub-market id in place of
                // the market id.
                marketType = 2;
                marketId = subMarketId;
            }
            // Sends a sorted request with the activity's sort code and order when scrolling is
            // set, and a snapshot request otherwise.
            if (this.activity.scrolling) {
                this.activity.marketCache.clearCache();
                this.activity.session.requestSorted((byte) marketType, (short) marketId, this.activity.sortCode, this.activity.sortOrder);
            } else {
                this.activity.session.requestSnapshot(marketId, marketType, 1007);
            }
            ActivityProxy.showMessageId(86);
        }
        // The index is stored even when it is unchanged, and the popup closes in both cases.
        this.activity.subMarketIndex = index;
        this.activity.popup.dismiss();
    }

}
