/*
 * Supplies the rows of the index-switch list in IndexPopup, one row per id in the popup's shared
 * selectedList and in that list's order. Each row shows the name from IndexPopup.getIndexName. The
 * row whose id equals QuoteSettings.size gets a check icon on its right. The adapter reads the
 * shared list on every call, so a reorder made through IndexDragAdapter shows up here after
 * notifyDataSetChanged.
 */
package com.lorsaren.fragment.impl;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinex.data.QuoteSettings;
import com.lorsaren.yonganqihuo.R;

/**
 * 指标切换列表适配器，当前指标带勾选图标
 */
final class CycleAdapter extends BaseAdapter {

    final IndexPopup popup;

    CycleAdapter(IndexPopup p) {
        super();
        popup = p;
    }

    @Override
    public final int getCount() {
        // Counts every id in the ordered list whether or not it is in selectedSet; an empty list
        // gives an empty ListView.
        return popup.selectedList.size();
    }

    @Override
    public final Object getItem(int position) {
        return popup.selectedList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        CycleViewHolder holder;
        if (convertView == null) {
            holder = new CycleViewHolder(this);
            // Inflating without a parent drops the layout root's own size, so the explicit
            // LayoutParams below give every row popup.itemHeight.
            convertView = LayoutInflater.from(popup.context).inflate(
                    R.layout.item_kline_pop_cycle_group_item, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, popup.itemHeight);
            convertView.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (CycleViewHolder) convertView.getTag();
        }

        holder.label = ((TextView) convertView.findViewById(R.id.cycleRadio));
        holder.divider = convertView.findViewById(R.id.itemDivider);
        holder.divider.setVisibility(View.GONE);
        String cycle = IndexPopup.getIndexName(popup,
                ((Integer) popup.selectedList.get(position)).intValue());
        holder.label.setText(cycle);
        if (((Integer) popup.selectedList.get(position)).intValue() == QuoteSettings.size) {
            Drawable drawable = popup.context.getResources()
                    .getDrawable(R.drawable.icon_correct_form);
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
        } else {
            // The icon is cleared explicitly because a recycled row may still carry the check icon
            // from the row it showed before.
            holder.label.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }
}
