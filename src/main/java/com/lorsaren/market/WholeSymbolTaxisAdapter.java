/*
 * Table adapter for the whole symbol list that keeps the base binding unchanged except for giving
 * each row the quote_taxis_item_height2 height.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

final class WholeSymbolTaxisAdapter extends MarketTaxisBaseAdapter {
    public WholeSymbolTaxisAdapter(Context context, MarketListView listView, HeaderView taxisHelper, List quotes) {
        super(context, listView, taxisHelper, quotes);
    }

    @Override // com.lorsaren.market.MarketTaxisBaseAdapter
    protected final void bindItemView(View convertView, View itemView, TextView nameView, TextView valueView, ColumnConfig config, int position) {
        // This hook runs after the base sets quote_taxis_item_height, so this second height is the
        // one each row keeps.
        itemView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.quote_taxis_item_height2)));
    }

}
