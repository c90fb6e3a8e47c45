/*
 * Feeds the warning table through MarketTaxisBaseAdapter. update hands a new row list to setItems.
 * bindItemView writes no cell text and only asks the owning MyWarningList to paint the row's
 * background by its position.
 */
package com.lorsaren.market.warning;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorsaren.market.MarketTaxisBaseAdapter;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;

import java.util.List;

/**
 * The rows of the warning table; the fragment paints their stripes.
 */
final class WarningListAdapter extends MarketTaxisBaseAdapter {
    private final MyWarningList owner;

    WarningListAdapter(MyWarningList owner, Context context, MarketListView listView, HeaderView headerView, List rows) {
        super(context, listView, headerView, rows);
        this.owner = owner;
    }

    final void update(List rows) {
        setItems(rows);
    }

    @Override
    protected void bindItemView(View convertView, View itemView, TextView nameView, TextView valueView, ColumnConfig config, int position) {
        // The background depends only on the position, so a recycled row is repainted for its new
        // place.
        this.owner.applyRowBackground(itemView, position);
    }
}
