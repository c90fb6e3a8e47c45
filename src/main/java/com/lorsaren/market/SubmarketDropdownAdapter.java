/*
 * Builds the submarket dropdown. Position 0 is a fixed label, and each position p ≥ 1 shows
 * submarkets entry p − 1, so three submarkets give four rows. Each row view is built once,
 * highlighted if its position equals selectedIndex, and kept in viewCache.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.data.SubmarketRecord;
import com.lorsaren.yonganqihuo.R;

import app.crypto.ArrayUtil;

import java.util.List;

public final class SubmarketDropdownAdapter extends BaseAdapter {

    private final Context context;
    private final List submarkets;
    private final SparseArray viewCache;
    private int selectedIndex;

    public SubmarketDropdownAdapter(Context context, List submarkets, int selectedIndex) {
        this.context = context;
        this.submarkets = submarkets;
        viewCache = new SparseArray();
        this.selectedIndex = selectedIndex;
    }

    public final int getCount() {
        return submarkets.size() + 1;
    }

    /**
     * No item object is exposed; every position returns null.
     */
    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * convertView is ignored. A cached view is returned as it is, so its colour and icon stay as
     * they were set when the view was first built.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = (View) viewCache.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_quote_submarket_item, null);
            TextView textview = (TextView) view.findViewById(R.id.tvdropdownitem);
            ImageView imageview = (ImageView) view.findViewById(R.id.imageview_id);
            if (position == 0) {
                textview.setText("\u5168\u90E8");
            } else {
                // Example: position 2 reads submarkets index 1, and its name field goes through
                // ArrayUtil.toText.
                SubmarketRecord submarketrecord = (SubmarketRecord) submarkets.get(position - 1);
                textview.setText(ArrayUtil.toText(submarketrecord.name));
            }
            // The selected row gets the blue text colour and a visible icon; the others get white
            // text with the icon gone.
            if (position == selectedIndex) {
                textview.setTextColor(context.getResources().getColor(R.color.blueText));
                imageview.setVisibility(View.VISIBLE);
            } else {
                textview.setTextColor(context.getResources().getColor(R.color.white));
                imageview.setVisibility(View.GONE);
            }
            viewCache.put(position, view);
        }
        return view;
    }
}
