/*
 * On a long press, when no refresh is running and scrolling is idle, marks the row as selected in
 * the session's taxis, the temp cache and the adapter. It then opens the fast-trade menu at the
 * row and sets isEmptyFlag, which the menu's dismiss listener clears.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.market.TempMarketCache;

import com.lorsaren.fragment.impl.FastTradeMenu;

final class WholeSymbolItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WholeSymbolListActivity activity;

    WholeSymbolItemLongClickListener(WholeSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView parent, View view, int index, long id) {
        if (!this.activity.refreshing && this.activity.refreshHelper.getScrollHandler().isIdle()) {
            this.activity.session.quoteTaxis.setRefreshIndex(index);
            // The temp cache is filled from the current cached list before the selection, so the
            // index refers to that list.
            TempMarketCache.getInstance().fillCache(this.activity.marketCache.getCachedList());
            TempMarketCache.getInstance().selectAt(index);
            this.activity.adapter.setSelectedIndex(index);
            this.activity.adapter.notifyDataSetChanged();
            new FastTradeMenu(this.activity, new WholeSymbolLongClickDismissListener(this)).show(this.activity.listView, view);
            this.activity.isEmptyFlag = true;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
