/*
 * Fills the title popup rows; each row shows titles[i] with the drawable iconIds[i] on its left.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.yonganqihuo.R;

final class SymbolTitlePopupAdapter extends BaseAdapter {

    private final Context context;
    private final int[] iconIds;
    private final String[] titles;

    public SymbolTitlePopupAdapter(Context context, int[] iconIds, String[] titles) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
    }

    /**
     * The row count comes from titles, so iconIds must be at least as long, or getView fails with
     * an index error.
     */
    public final int getCount() {
        return titles.length;
    }

    public final Object getItem(int i) {
        return titles[i];
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the text and icon are reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_symbol_detail_title_popup_item, null);
        }
        TextView textview = (TextView) convertView.findViewById(R.id.title_id);
        textview.setText(titles[position]);
        textview.setCompoundDrawablesWithIntrinsicBounds(iconIds[position], 0, 0, 0);
        // Stops the text from taking focus away from its row.
        textview.setFocusable(false);
        return convertView;
    }
}
