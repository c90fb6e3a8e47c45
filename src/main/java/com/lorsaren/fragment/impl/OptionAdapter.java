/*
 * Adapter that shows the name of each SubMarket in an ArrayList, one row per position. Row views
 * are kept in a map keyed by position rather than taken from the view passed in, so each position
 * keeps the view it was given the first time it was bound.
 */
package com.lorsaren.fragment.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinex.data.SubMarket;
import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;

final class OptionAdapter extends BaseAdapter
{

    public OptionAdapter(OptionFrontPageView optionfrontpageview, Context context, ArrayList arraylist)
    {
        super();
        viewCache = new HashMap();
        view = optionfrontpageview;
        inflater = LayoutInflater.from(context);
        items = arraylist;
    }

    @Override
    public final int getCount()
    {
        return items.size();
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
    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        // The passed view is overwritten by the cache lookup. For example, position 3 always gets
        // back the view built the first time 3 was bound, and only its name text is reset.
        if ((view1 = (View)viewCache.get(i)) == null)
        {
            view1 = inflater.inflate(R.layout.item_lv_fragment_taxis_option, null);
        }
        ((TextView)view1.findViewById(R.id.tv_item_name)).setText(((SubMarket)items.get(i)).getName());
        // put runs on every call; for a cached view it stores the same entry again, and for a new
        // view it records the view.
        viewCache.put(i, view1);
        return view1;
    }

    private final LayoutInflater inflater;
    private ArrayList items;
    private HashMap viewCache;
    final OptionFrontPageView view;
}
