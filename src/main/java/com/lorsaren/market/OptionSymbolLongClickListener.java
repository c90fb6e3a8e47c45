/*
 * Handles a long press on a row while the list is not refreshing. It fills TempMarketCache with
 * the quote list rows and selects the pressed position in both the cache and the list adapter. It
 * then sets the activity's locked flag and shows a FastTradeMenu anchored to the list and the
 * pressed row. LongClickPopupDismissListener clears the lock when the menu closes.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;
import app.market.TempMarketCache;
import com.lorsaren.fragment.impl.FastTradeMenu;

final class OptionSymbolLongClickListener implements AdapterView.OnItemLongClickListener
{
    final OptionSymbolListActivity activity;

    OptionSymbolLongClickListener(final OptionSymbolListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> aq, final View view, final int position, final long id)
    {
        if (!activity.isRefreshing)
        {
            TempMarketCache.getInstance().fillCache(activity.appManager.quoteList.getRowList());
            TempMarketCache.getInstance().selectAt(position);
            activity.listAdapter.setSelectedIndex(position);
            activity.listAdapter.notifyDataSetChanged();

            final FastTradeMenu menu = new FastTradeMenu(activity, new LongClickPopupDismissListener(this));
            activity.locked = true;
            menu.show(activity.listView, view);
        }

        // Returns false even when the menu was shown, so the long press is reported as not
        // consumed.
        return false;
    }
}
