/*
 * List adapter for the sortable quote table. Each item is a ColumnConfig whose name, code and cell
 * columns are written into a row created by the header view. Rows passed back by the list are
 * reused, and their scrollable part is scrolled to the header's horizontal offset so the columns
 * line up with the header. Subclasses adjust rows through three hooks: createItemBackground,
 * bindOptionView for each cell, and bindItemView once per row after the base binding. The row at
 * the externally set selected index gets its own background.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.crypto.ViewCache;

import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.HeaderView;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.List;

public class MarketTaxisBaseAdapter extends BaseAdapter {
    protected Context context = null;
    protected HeaderView sortHelper;
    protected MarketListView listView = null;
    /**
     * Raw list in which every element must be a ColumnConfig, because getItem and getView cast to
     * it.
     */
    protected List items = null;
    /**
     * A value of -1 highlights no row; getView compares this value with each position.
     */
    protected int selectedIndex = -1;

    public MarketTaxisBaseAdapter(Context context, MarketListView listView, HeaderView taxisHelper) {
        // Starts with an empty list, so getCount is zero until setItems is called.
        this(context, listView, taxisHelper, new ArrayList(0));
    }

    public MarketTaxisBaseAdapter(Context context, MarketListView listView, HeaderView taxisHelper, List list) {
        this.context = context;
        this.items = list;
        this.sortHelper = taxisHelper;
        this.listView = listView;
    }

    /**
     * Background for rows that are not selected; subclasses may vary it by position.
     */
    protected Drawable createItemBackground(int position) {
        return new ColorDrawable(-16777216);
    }

    /**
     * Hook called after each cell gets the common styling, so an override can restyle that cell.
     */
    protected void bindOptionView(TextView extraView, TaxisCell cell, int colIndex) {
    }

    /**
     * Hook called last in getView; the first argument receives the parent ViewGroup and the second
     * the row view.
     */
    protected void bindItemView(View convertView, View itemView, TextView nameView, TextView valueView, ColumnConfig config, int position) {
    }

    public final List getItems() {
        return this.items;
    }

    /**
     * Swaps the list reference only; no change notification is sent here.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        // Returns null for a position at or past the end, for example position 5 with 5 items.
        return getCount() > position ? (ColumnConfig) this.items.get(position) : null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ColumnConfig columnConfig = (ColumnConfig) this.items.get(position);
        TaxisCell[] columns = columnConfig.getColumns();
        View rowView;
        if (convertView == null) {
            rowView = this.sortHelper.createRowView(this.context);
            rowView.setPadding(0, 5, 0, 5);
        } else {
            rowView = convertView;
        }
        // Height is set again on every bind, because a subclass hook may have given a recycled row
        // a different height.
        rowView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.quote_taxis_item_height)));
        // The name view has cache id 1000, the code view 1001, and the cell columns follow from
        // 1002.
        TextView textView = (TextView) ViewCache.findCachedView(rowView, 1000);
        TextView textView2 = (TextView) ViewCache.findCachedView(rowView, 1001);
        try {
            View childAt = ((ViewGroup) rowView).getChildAt(1);
            // Aligns the row's second child with the header's current horizontal scroll, so a
            // newly bound row matches the scrolled header.
            childAt.scrollTo(this.sortHelper.getScrollContainer().getScrollX(), childAt.getScrollY());
            textView.setText(columnConfig.getName());
            // Size is reset to 16 first so that a recycled row does not keep 14; a name whose
            // ArrayUtil.textLength is 9 ends at 14, and one of length 8 stays at 16.
            textView.setTextSize(16.0f);
            if (ArrayUtil.textLength(columnConfig.getName()) > 8) {
                textView.setTextSize(14.0f);
            }
            textView.setTextColor(columnConfig.getTextColor());
            textView2.setText(columnConfig.getCode());
            textView2.setTextColor(columnConfig.getBackgroundColor());
            // A null or empty code hides the code view, so the row shows only the name.
            if (columnConfig.getCode() == null || "".equals(columnConfig.getCode())) {
                textView2.setVisibility(View.GONE);
            } else {
                // recycled rows may have hidden the code view before
                textView2.setVisibility(View.VISIBLE);
            }
            if (columns != null) {
                for (int i = 0; i < columns.length; i++) {
                    // Cell i sits at cache id 1000 + 2 + i; for example the third cell, i = 2,
                    // uses id 1004.
                    TextView textView3 = (TextView) ViewCache.findCachedView(rowView, i + 1000 + 2);
                    TaxisCell taxisCell = columns[i];
                    textView3.setText(taxisCell.getText());
                    textView3.setTextSize(16.0f);
                    textView3.setTextColor(taxisCell.getTextColor());
                    // Size, color and bold are reset each time, so styling that a hook applied to
                    // a recycled row does not carry over.
                    textView3.getPaint().setFakeBoldText(false);
                    bindOptionView(textView3, taxisCell, i);
                }
            }
            // The selected row gets the fixed highlight colour; all other rows get the subclass
            // background for their position.
            if (this.selectedIndex == position) {
                rowView.setBackgroundDrawable(new ColorDrawable(-582926015));
            } else {
                rowView.setBackgroundDrawable(createItemBackground(position));
            }
            bindItemView(parent, rowView, textView, textView2, columnConfig, position);
        } catch (Exception e) {
        }
        return rowView;
    }

}
