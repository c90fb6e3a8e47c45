/*
 * Adapter for the whole-self list that keeps the base table binding but gives every row the
 * quote_taxis_item_height2 height and adds no extra styling to the cells.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

final class WholeSelfTaxisAdapter extends MarketTaxisBaseAdapter {
    public WholeSelfTaxisAdapter(Context context, MarketListView listView, HeaderView taxisHelper, List quotes) {
        super(context, listView, taxisHelper, quotes);
    }

    @Override // com.lorsaren.market.MarketTaxisBaseAdapter
    protected final void bindItemView(View convertView, View itemView, TextView nameView, TextView valueView, ColumnConfig config, int position) {
        // This hook runs last in getView, so it replaces the quote_taxis_item_height height that
        // the base set just before.
        itemView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.quote_taxis_item_height2)));
    }

    @Override // com.lorsaren.market.MarketTaxisBaseAdapter
    protected final void bindOptionView(TextView textView, TaxisCell taxisCell, int i) {
    }

}
