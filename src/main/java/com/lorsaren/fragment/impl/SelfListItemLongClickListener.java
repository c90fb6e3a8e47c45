/*
 * Long-press handler for self-list rows that loads the fragment's symbols into the shared temp
 * cache, selects the pressed row and opens the quick-trade popup.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.market.TempMarketCache;

final class SelfListItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    SelfListItemLongClickListener(SelfListFragment selflistfragment)
    {
        fragment = selflistfragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Refused while a refresh runs or the refresh view is not idle; true is returned in both
        // cases, so the press is consumed.
        if (!fragment.loaded && fragment.refreshView.isIdle())
        {
            TempMarketCache.getInstance().fillCache(fragment.symbols);
            TempMarketCache.getInstance().selectAt(i);
            (new FastTradeMenu(fragment.getActivity(), new LongClickDismissListener(this))).show(fragment.listView, view);
            // pending stays true until LongClickDismissListener clears it, and pull-to-refresh is
            // blocked until then.
            fragment.pending = true;
        }
        return true;
    }

    final SelfListFragment fragment;
}
