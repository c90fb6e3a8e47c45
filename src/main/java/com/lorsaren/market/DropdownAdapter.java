/*
 * Supplies the rows of a string dropdown for OptionSymbolListActivity. The row at the selected
 * position gets a blue title and a visible image, and every other row gets a white title and a
 * hidden image. Each position's row is inflated once and kept in a SparseArray keyed by position.
 * Later getView calls return that same View and never use convertView.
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

import com.lorsaren.yonganqihuo.R;

import java.util.ArrayList;

final class DropdownAdapter extends BaseAdapter
{
    final OptionSymbolListActivity activity;
    private final Context context;
    private final ArrayList items;
    /**
     * Maps a position to the row View built for it. Entries are never removed, so a row keeps the
     * text and highlight it had when it was first built.
     */
    private final SparseArray viewCache;
    /**
     * Set only by the constructor. No shown code changes it, so which row is highlighted is fixed
     * for this adapter.
     */
    private int selectedPosition;

    public DropdownAdapter(final OptionSymbolListActivity activity, final Context context, final ArrayList items, final int selectedPosition)
    {
        super();
        this.activity = activity; 
        this.context = context;
        this.items = items;
        this.viewCache = new SparseArray();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        // Returns null for every position; getView reads the strings from items directly instead.
        return null;
    }

    @Override
    public final long getItemId(final int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View fastView = (View) viewCache.get(position);
        if (fastView == null)
        {
            // The row is inflated with a null parent, so its layout params come from the ListView
            // when it is attached.
            fastView = LayoutInflater.from(context).inflate(R.layout.activity_quote_submarket_item, null);
            final TextView title = (TextView) fastView.findViewById(R.id.tvdropdownitem);
            final ImageView image = (ImageView) fastView.findViewById(R.id.imageview_id);
            // items must hold Strings at every position; any other element makes this cast throw
            // ClassCastException.
            title.setText((String) items.get(position));

            if (position == selectedPosition)
            {
            	title.setTextColor(context.getResources().getColor(R.color.blueText));
                image.setVisibility(View.VISIBLE);
            }
            else
            {
            	title.setTextColor(context.getResources().getColor(R.color.white));
                image.setVisibility(View.GONE);
            }

            viewCache.put(position, fastView);
        }

        return fastView;
    }
}
