/*
 * Adapter for the self list: each ColumnConfig becomes a row with its trimmed name, the first
 * column's text as the latest price, and a coloured third cell. sortType is read from UserStatus
 * at construction and picks the column that third cell shows. A tap on the cell advances sortType
 * through SelfListSortClickListener, which saves it and tells the registered listener.
 * getDigitsCount maps the same sortType to the sort field number that the fragment's sort handlers
 * use.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.crypto.ArrayUtil;
import app.crypto.ViewCache;
import app.log.Logger2;
import app.prefs.UserStatus;
import com.lorsaren.taxis.ColumnConfig;
import com.lorsaren.taxis.TaxisCell;
import com.lorsaren.yonganqihuo.R;

import java.util.List;

final class SelfListAdapter extends BaseAdapter
{

    public SelfListAdapter(Context context1, List list)
    {
        sortType = 0;
        context = context1;
        inflater = LayoutInflater.from(context1);
        items = list;
        sortType = (new UserStatus(context1)).sortType;
    }

    /**
     * Maps a trend code to a colour: 1 gives red, 2 gives green, and 0 or any other value gives
     * gray.
     */
    private int getTrendColor(int i)
    {
        switch (i)
        {
        case 0: // '\0'
        default:
            return context.getResources().getColor(R.color.grayText);

        case 1: // '\001'
            return context.getResources().getColor(R.color.red);

        case 2: // '\002'
            return context.getResources().getColor(R.color.green);
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    public final int getDigitsCount()
    {
        // sortType 0 or any unknown value gives 2, 1 gives 15, 2 gives 7 and 3 gives 8; the
        // fragment stores the result in sortField when the rise/fall sort is active.
        int i = 2;
        switch (sortType)
        {
        default:
            break;

        case 0: // '\0'
            break;

        case 1: // '\001'
            i = 15;
            break;

        case 2: // '\002'
            i = 7;
            break;

        case 3: // '\003'
            i = 8;
            break;
        }
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The passed view is reused when present, and the three text views are looked up through
        // ViewCache on either the reused or the new view.
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_quote_self_list_item, null);
        }
        TextView textview = (TextView)ViewCache.findCachedView(view, R.id.name_id);
        TextView textview1 = (TextView)ViewCache.findCachedView(view, R.id.newest_price_id);
        TextView textview2 = (TextView)ViewCache.findCachedView(view, R.id.rise_fall_item_id);
        ColumnConfig cfg = (ColumnConfig)items.get(i);
        textview.setText(cfg.getName().trim());
        TaxisCell[] cells = cfg.getColumns();
        // The listener holds only this adapter, so a tap on any row's cell cycles the one sortType
        // that all rows share.
        textview2.setOnClickListener(new SelfListSortClickListener(this));
        // Any failure reading the cells, such as a columns array shorter than sortType 3 needs
        // (index 4), falls into the catch, which shows dashes on gray.
        try
        {
            String s = cells[0].getText();
            textview1.setText(ArrayUtil.isEmpty(s) ? "-" : s);
            // The background always follows column 1's trend, whichever column's text is shown.
            textview2.setBackgroundColor(getTrendColor(cells[1].getTrend()));
            switch (sortType)
            {
            default:
                break;

            case 0: // '\0'
                s = cells[1].getText();
                // A rising trend (1) gets a leading plus, so 0.52 becomes +0.52; sortTypes 2 and 3
                // add no sign but show a dash when the text is empty.
                if (cells[1].getTrend() == 1)
                {
                    s = (new StringBuilder("+")).append(s).toString();
                }
                textview2.setText(s);
                break;

            case 1: // '\001'
                // sortType 1 shows column 2's text but still takes its plus sign from column 1's
                // trend.
                s = cells[2].getText();
                if (cells[1].getTrend() == 1)
                {
                    s = (new StringBuilder("+")).append(s).toString();
                }
                textview2.setText(s);
                break;

            case 2: // '\002'
                s = cells[3].getText();
                textview2.setText(ArrayUtil.isEmpty(s) ? "-" : s);
                break;

            case 3: // '\003'
                s = cells[4].getText();
                textview2.setText(ArrayUtil.isEmpty(s) ? "-" : s);
                break;
            }
        }
        catch (Exception exception)
        {
            textview1.setText("-");
            textview2.setText("-");
            textview2.setBackgroundColor(getTrendColor(0));
            Logger2.debugLogger.error("SelfListFragment", (new StringBuilder("\u8bbe\u7f6e\u6570\u636e\u8868\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a")).append(exception.toString()).toString());
        }
        return view;
    }

    public final void setItems(List list)
    {
        items = list;
        // Replaces the list reference with the one passed in, then redraws every row.
        notifyDataSetChanged();
    }

    public final void setSortChangeListener(SortTypeListener sorttypelistener)
    {
        listener = sorttypelistener;
    }

    final Context context;
    private final LayoutInflater inflater;
    private List items;
    SortTypeListener listener;
    /**
     * Kept between 0 and 3; SelfListSortClickListener wraps it back to 0 after 3.
     */
    int sortType;
}
