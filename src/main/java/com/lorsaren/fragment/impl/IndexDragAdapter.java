/*
 * Supplies the check-box rows of the edit-mode sort list in IndexPopup, one per id in the shared
 * selectedList, checked when the id is in selectedSet. Its move method reorders selectedList in
 * place and saves at once, so CycleAdapter shows the new order after its own refresh.
 */
package com.lorsaren.fragment.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mobeta.android.dslv.m;
import com.lorsaren.yonganqihuo.R;

/**
 * 指标拖动排序适配器
 */
final class IndexDragAdapter extends BaseAdapter implements m {

    final IndexPopup popup;

    IndexDragAdapter(IndexPopup p) {
        super();
        popup = p;
    }

    @Override
    public final void a(int from, int to) {
        // Moves the id at from to position to, where to is counted in the list after the removal.
        // Example: [5, 7, 9] with from 0 and to 2 becomes [7, 9], then [7, 9, 5]. Equal positions
        // change and save nothing.
        if (from != to) {
            int cycleId = ((Integer) popup.selectedList.remove(from)).intValue();
            popup.selectedList.add(to, Integer.valueOf(cycleId));
            notifyDataSetChanged();
            IndexPopup.saveIndexes(popup);
        }
    }

    @Override
    public final int getCount() {
        return popup.selectedList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        IndexViewHolder holder = null;
        if (contentView != null) {
            holder = (IndexViewHolder) contentView.getTag();
        } else {
            contentView = LayoutInflater.from(popup.context).inflate(
                    R.layout.item_kline_index_drag_sort_item, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, popup.itemHeight);
            contentView.setLayoutParams(lp);
            holder = new IndexViewHolder(popup);
            contentView.setTag(holder);
        }

        holder.checkBox = ((CheckBox) contentView.findViewById(R.id.indexName));
        int cycle = ((Integer) popup.selectedList.get(position)).intValue();
        // The tag is set before setChecked because a recycled box keeps checkListener attached.
        // Any callback that setChecked fires then reads this row's id and only re-applies the
        // state already in selectedSet.
        holder.checkBox.setTag(Integer.valueOf(cycle));
        String label = IndexPopup.getIndexName(popup, cycle);
        holder.checkBox.setText(label);
        holder.checkBox.setChecked(popup.selectedSet.contains(Integer.valueOf(cycle)));
        holder.checkBox.setOnCheckedChangeListener(popup.checkListener);
        return contentView;
    }
}
